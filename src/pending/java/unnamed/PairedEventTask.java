/*
 * Forwards a stored Pair of an Integer and an mk1, together with a listener, to owner.b.i when
 * run. Kind 0 calls i and every other kind calls h, with the same three arguments.
 */
package unnamed;

import android.util.Pair;

import java.util.Objects;

public final class PairedEventTask implements Runnable {
    public final byte kind;
    public final yk1 owner;
    public final Pair pair;
    public final vj1 listener;

    public PairedEventTask(yk1 owner, Pair pair, vj1 listener, byte b) {
        this.kind = b;
        this.owner = owner;
        this.pair = pair;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                o40 queue = this.owner.b.i;
                // Unboxing the Integer throws NullPointerException if the pair's first element is
                // null.
                int intValue = (Integer) this.pair.first;
                mk1 second = (mk1) this.pair.second;
                // Kind 0 fails here with NullPointerException when the second element is null,
                // before the queue is called.
                Objects.requireNonNull(second);
                queue.i(intValue, second, this.listener);
                break;
            }
            default:
                // Unlike kind 0, this branch does no explicit null check on the second element.
                this.owner.b.i.h(((Integer) this.pair.first).intValue(), (mk1) this.pair.second, this.listener);
                break;
        }
    }
}
