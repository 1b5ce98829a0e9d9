/*
 * Builds foundation's row measure policy from the token's arrangement, cast to
 * Arrangement.Horizontal, and wraps it in a RowPolicy so equal policies give equal wrappers.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;

/** foundation's Row measure policy under the name SeriesScreenKt calls. */
public final class Rows {
    private Rows() {
    }

    public static RowPolicy policy(Token arrangement, VerticalAlignment alignment, Composer composer, int changed) {
        return new RowPolicy(RowKt.rowMeasurePolicy((Arrangement.Horizontal) arrangement.value, alignment, composer, changed));
    }
}
