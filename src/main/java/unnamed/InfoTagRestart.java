/*
 * Holds InfoTag's last arguments so Compose can rerun it when its scope is invalidated.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link MediaUiComponents#InfoTag}: runs it again with the arguments it last had. */
public final class InfoTagRestart implements Function2<Composer, Integer, Unit> {
    private final String label;
    private final String color;
    private final Modifier modifier;
    private final boolean isDark;
    private final int changed;
    private final int defaults;

    public InfoTagRestart(String label, String color, Modifier modifier, boolean isDark, int changed, int defaults) {
        this.label = label;
        this.color = color;
        this.modifier = modifier;
        this.isDark = isDark;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Integer argument is ignored; the stored flags are used instead.
     */
    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // ORing in 1 sets Compose's force bit, so the restarted call recomposes instead of
        // skipping; updateChangedFlags then rewrites the stored flags for the new call.
        MediaUiComponents.InfoTag(label, color, modifier, isDark, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
