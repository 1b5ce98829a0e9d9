/*
 * Each call sets the shared holder to false and returns Unit, the same way whatever kind it was
 * built with.
 */
package unnamed;

import kotlin.Unit;

/** "Masquer" (kind 3): hides the controls. */
public final class FlagUpdater implements Lambda {
    private final ValueHolder flag;
    private final byte kind;

    public FlagUpdater(ValueHolder flag, byte kind) {
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        flag.setValue(false);
        return Unit.INSTANCE;
    }
}
