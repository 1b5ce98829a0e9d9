/*
 * Holds the arguments of one ColoredDivider call, so that Compose can run that call again on its
 * own when its state changes. invoke passes the stored fraction, modifier and flags back with the
 * composer it receives.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link MediaUiComponents#ColoredDivider} (kind 0, the only one built): runs it again with the arguments it last had. */
public final class ColoredDividerRestart implements Function2<Composer, Integer, Unit> {
    private final float fraction;
    private final Modifier modifier;
    private final int changed;
    private final byte kind;

    public ColoredDividerRestart(float fraction, Modifier modifier, int changed, byte kind) {
        this.fraction = fraction;
        this.modifier = modifier;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // Any kind other than 0 fails at once instead of running the divider.
        if (kind != 0) throw new IllegalStateException("ColoredDividerRestart kind " + kind);
        // Setting bit 1 forces the call to run again. updateChangedFlags then turns the stored
        // flags into the form a restarted call expects.
        MediaUiComponents.ColoredDivider(fraction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
