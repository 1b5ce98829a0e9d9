/*
 * Keeps the arguments of one drawCaptionText call so the Compose runtime can redraw that caption
 * alone. invoke replays them with bit 0 of the changed mask set, so the call runs instead of being
 * skipped.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link MediaUiComponents#drawCaptionText}: runs it again with the arguments it last had. */
public final class CaptionTextRestart implements Function2<Composer, Integer, Unit> {
    private final String text;
    /**
     * Both colours are packed Compose colour values held as Long.
     */
    private final long bgColor;
    private final long textColor;
    private final Modifier modifier;
    private final int changed;

    public CaptionTextRestart(String text, long bgColor, long textColor, Modifier modifier, int changed) {
        this.text = text;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        MediaUiComponents.drawCaptionText(text, bgColor, textColor, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
