package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Default on-focus callback of {@link MediaUiComponents#AnimatedChip} (kind 15, the only one built): does nothing. */
public final class NoAction implements Function0<Unit> {
    private final byte kind;

    public NoAction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind != 15) throw new IllegalStateException("NoAction kind " + kind);
        return Unit.INSTANCE;
    }
}
