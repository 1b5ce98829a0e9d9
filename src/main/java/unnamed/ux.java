package unnamed;

import androidx.compose.runtime.Composer;

/** Obfuscated spelling used by MediaUiComponents: {@code ux.a} is Compose's Composer.Empty, what rememberedValue() returns for a slot never written. */
public final class ux {
    public static final Object a = Composer.Companion.getEmpty();

    private ux() {
    }
}
