package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;

/** foundation's Box under the names SeriesScreenKt calls. */
public final class Boxes {
    private Boxes() {
    }

    /** The measure policy of a Box with this content alignment. */
    public static LayoutPolicy policy(BoxAlignment alignment, boolean propagateMinConstraints) {
        return new LayoutPolicy(BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints));
    }

    /** Box(modifier) with no content. */
    public static void box(Padding modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }
}
