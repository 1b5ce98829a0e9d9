package unnamed;

import androidx.compose.ui.focus.FocusEventModifierKt;

/** Modifier.onFocusEvent(block) under the name SeriesScreenKt calls. */
public final class Focusing {
    private Focusing() {
    }

    @SuppressWarnings("unchecked")
    public static Padding onFocusEvent(Padding modifier, Producer block) {
        return new Padding(FocusEventModifierKt.onFocusEvent(modifier, block));
    }
}
