package unnamed;

import kotlin.Unit;

/** The next-episode countdown: kind 12 "Annuler" dismisses it, kind 13 "Rétablir" brings it back. */
public final class StateToggle implements Lambda {
    private final ValueHolder state;
    private final byte kind;

    public StateToggle(ValueHolder state, byte kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        state.setValue(kind == 12);
        return Unit.INSTANCE;
    }
}
