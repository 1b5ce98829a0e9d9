package unnamed;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.Unit;

/** Graphics-layer block of {@link MediaUiComponents#AnimatedChip} (kind 0, the only one built): scales the card by the animated value. */
public final class ChipScaleLayer implements Function1<Object, Unit> {
    private final State<?> scale;
    private final byte kind;

    public ChipScaleLayer(State<?> scale, byte kind) {
        this.scale = scale;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object receiver) {
        if (kind != 0) throw new IllegalStateException("ChipScaleLayer kind " + kind);
        GraphicsLayerScope layer = (GraphicsLayerScope) receiver;
        // Read here, in the layer block, so a new animation frame redraws the layer without recomposing.
        float value = ((Float) scale.getValue()).floatValue();
        layer.setScaleX(value);
        layer.setScaleY(value);
        return Unit.INSTANCE;
    }
}
