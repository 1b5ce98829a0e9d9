/*
 * Keeps every argument of one AnimatedChip call so the Compose runtime can redraw that chip alone
 * when state it read changes. invoke replays them into MediaUiComponents.AnimatedChip with the
 * given Composer and ignores its Integer argument. It sets bit 0 of the changed mask, which
 * Compose reads as a forced run, so the call is not skipped.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/** Restart block of {@link MediaUiComponents#AnimatedChip}: runs it again with the arguments it last had. */
public final class AnimatedChipRestart implements Function2<Composer, Integer, Unit> {
    private final Modifier modifier;
    private final Function0<Unit> onClick;
    private final Function0<Unit> onFocus;
    private final Function0<Unit> onLongClick;
    private final FocusRequester focusRequester;
    private final Shape shape;
    /**
     * A packed Compose colour value, the Long form that Color(value.toULong()) turns back into a
     * Color elsewhere in the app.
     */
    private final long color;
    private final float elevation;
    /**
     * The chip's body, of the same shape CategoryContent implements, where CategoryContent reads
     * the Boolean as focus.
     */
    private final Function4<BoxScope, Boolean, Composer, Integer, Unit> content;
    private final int changed;
    private final int defaults;

    public AnimatedChipRestart(Modifier modifier, Function0<Unit> onClick, Function0<Unit> onFocus, Function0<Unit> onLongClick, FocusRequester focusRequester, Shape shape, long color, float elevation,
            Function4<BoxScope, Boolean, Composer, Integer, Unit> content, int changed, int defaults) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.onLongClick = onLongClick;
        this.focusRequester = focusRequester;
        this.shape = shape;
        this.color = color;
        this.elevation = elevation;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        MediaUiComponents.AnimatedChip(modifier, onClick, onFocus, onLongClick, focusRequester, shape, color, elevation, content, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
