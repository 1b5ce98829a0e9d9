/*
 * Holds Compose's start and top arrangements, wrapped in Token and VerticalArrangement, and
 * applies drawWithContent to a Padding modifier, wrapping the result again.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.draw.DrawModifierKt;

/** Row and Column arrangements and Modifier.drawWithContent under the names SeriesScreenKt reads. */
public final class LayoutHelpers {
    /**
     * Start arranges a Row's children horizontally; top arranges a Column's children vertically.
     */
    public static final Token start = new Token(Arrangement.INSTANCE.getStart());
    public static final VerticalArrangement top = new VerticalArrangement(Arrangement.INSTANCE.getTop());

    private LayoutHelpers() {
    }

    @SuppressWarnings("unchecked")
    public static Padding drawOver(Padding modifier, Producer block) {
        return new Padding(DrawModifierKt.drawWithContent(modifier, block));
    }
}
