/*
 * Reruns one of two composables that take only a modifier, with the modifier and changed flags it
 * captured. Kind 0 calls showFamilyHeader and kind 1 calls ClickableIconBox. Any other kind
 * throws, so the byte passed in must be 0 or 1.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block of the one-modifier composables of {@link MediaUiComponents}: kind 0 runs
 * showFamilyHeader again, kind 1 ClickableIconBox.
 */
public final class ModifierOnlyRestart implements Function2<Composer, Integer, Unit> {
    private final Modifier modifier;
    private final int changed;
    private final byte kind;

    public ModifierOnlyRestart(Modifier modifier, int changed, byte kind) {
        this.modifier = modifier;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // The low bit is set on the saved flags, and updateChangedFlags adjusts them before the
        // same modifier is passed again; the Integer argument is not read.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        switch (kind) {
            case 0:
                MediaUiComponents.showFamilyHeader(modifier, composer, flags);
                break;
            case 1:
                MediaUiComponents.ClickableIconBox(modifier, composer, flags);
                break;
            // Only kinds 0 and 1 are handled, so a wrong kind fails loudly here rather than
            // drawing nothing.
            default:
                throw new IllegalStateException("ModifierOnlyRestart kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
