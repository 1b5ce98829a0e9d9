package unnamed;

import androidx.compose.ui.layout.ContentScale;

/** ContentScale values under the name SeriesScreenKt reads. */
public final class Scales {
    public static final Token crop = new Token(ContentScale.Companion.getCrop());

    private Scales() {
    }
}
