package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Draw block of the canvas in {@link MediaUiComponents#ClickableIconBox} (kind 28, the only one built).
 * The first commit does not hold this lambda, so what it drew is not known; it draws nothing.
 */
public final class IconDrawBlock implements Function1<Object, Unit> {
    private final byte kind;

    public IconDrawBlock(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object drawScope) {
        if (kind != 28) throw new IllegalStateException("IconDrawBlock kind " + kind);
        return Unit.INSTANCE;
    }
}
