package unnamed;

import kotlin.Unit;

/**
 * Draw block of the canvas in {@link MediaUiComponents#ClickableIconBox} (kind 28, the only one built).
 * The first commit does not hold this lambda, so what it drew is not known; it draws nothing.
 */
public final class h1 implements pp0 {
    private final byte kind;

    public h1(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object drawScope) {
        if (kind != 28) throw new IllegalStateException("h1 kind " + kind);
        return Unit.INSTANCE;
    }
}
