package unnamed;

import androidx.compose.ui.text.font.FontWeight;

/** Obfuscated spellings of FontWeight constants used by MediaUiComponents (inferred from their order in FontWeight). */
public final class to0 {
    public static final FontWeight l = FontWeight.Companion.getExtraLight();
    public static final FontWeight q = FontWeight.Companion.getBold();

    private to0() {
    }
}
