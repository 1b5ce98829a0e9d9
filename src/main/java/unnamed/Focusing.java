package unnamed;

import androidx.compose.ui.focus.FocusPropertiesKt;

/**
 * The focus block of a control of the series page, under the name SeriesScreenKt calls: its blocks
 * (FocusForwarding, ListFocusForwarding) hold the FocusRequesters of the controls the remote's arrows
 * lead to, so this is Modifier.focusProperties(block).
 */
public final class Focusing {
    private Focusing() {
    }

    @SuppressWarnings("unchecked")
    public static Padding onFocusEvent(Padding modifier, Producer block) {
        return new Padding(FocusPropertiesKt.focusProperties(modifier, block));
    }
}
