package unnamed;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;

/** foundation's Spacer under the name SeriesScreenKt calls (composer first). */
public final class Spacers {
    private Spacers() {
    }

    public static void spacer(Composer composer, Padding modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
