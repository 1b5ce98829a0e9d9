/*
 * Keeps the arguments of one ActionButton call so the Compose runtime can run that button again on
 * its own when state it read changes. invoke hands them back unchanged and ignores its Integer
 * argument. It sets bit 0 of the changed mask before updateChangedFlags, which Compose reads as a
 * forced run rather than a skip.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link SeriesScreenKt#ActionButton}: runs it again with the arguments it last had. */
public final class ActionButtonRestart implements Function2<Composer, Integer, Unit> {
    private final String label;
    private final boolean primary;
    private final FocusRequester theme;
    private final Padding padding;
    private final Lambda onClick;
    private final int changed;
    private final int defaults;

    public ActionButtonRestart(String label, boolean primary, FocusRequester theme, Padding padding, Lambda onClick, int changed, int defaults) {
        this.label = label;
        this.primary = primary;
        this.theme = theme;
        this.padding = padding;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        SeriesScreenKt.ActionButton(label, primary, theme, padding, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
