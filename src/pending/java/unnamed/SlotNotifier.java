/*
 * When run, posts event 1033 to the owner's queue C. The event carries a token from C.L(), the
 * slot index, the byte k read from slot j[slotIndex].a at run time, and the enabled flag.
 */
package unnamed;

public final class SlotNotifier implements Runnable {
    public final boolean enabled;
    public final dj0 owner;
    public final int slotIndex;

    public SlotNotifier(dj0 owner, int i, boolean z) {
        this.owner = owner;
        this.slotIndex = i;
        this.enabled = z;
    }

    @Override
    public final void run() {
        dj0 owner = this.owner;
        o40 queue = owner.C;
        // Read when run, not when constructed; an index outside j throws
        // ArrayIndexOutOfBoundsException.
        byte b = owner.j[this.slotIndex].a.k;
        x4 token = queue.L();
        queue.M(token, 1033, new y20(token, this.slotIndex, b, this.enabled));
    }
}
