package unnamed;

import androidx.compose.runtime.Composer;

/** foundation's Column measure policy under the name SeriesScreenKt calls. */
public final class Columns {
    private Columns() {
    }

    public static ColumnPolicy policy(VerticalArrangement arrangement, HorizontalAlignment alignment, Composer composer, int changed) {
        return ColumnPolicies.measurePolicy(arrangement, alignment, composer, changed);
    }
}
