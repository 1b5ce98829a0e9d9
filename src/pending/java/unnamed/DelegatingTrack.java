/*
 * Wraps an optional parent wp2 and forwards most queries and updates to it, or to
 * SnapshotRegistry.global when the parent is null. It keeps its own observer, merged at
 * construction from the given producer and the parent's observer (or global's). u() combines that
 * observer with a new one before asking the parent for a derived instance.
 */
package unnamed;

public final class DelegatingTrack extends wp2 {
    public final wp2 delegate;
    public final boolean inherits;
    public final boolean cancelDelegate;
    public Producer observer;
    public final long threadId;

    public DelegatingTrack(wp2 previous, Producer producer, boolean z, boolean z2) {
        super(0L, InvalidSet.EMPTY);
        this.delegate = previous;
        this.inherits = z;
        this.cancelDelegate = z2;
        Producer e = previous == null ? null : previous.e();
        e = e == null ? SnapshotRegistry.global.e : e;
        this.observer = SnapshotRegistry.mergeObservers(producer, e, z);
        // Records the id of the thread that created this wrapper.
        this.threadId = Threads.currentId();
    }

    public final wp2 activeDelegate() {
        wp2 previous = this.delegate;
        return previous == null ? SnapshotRegistry.global : previous;
    }

    @Override
    public final void c() {
        this.c = true;
        // The parent's c() is also called, but only when cancelDelegate was true and a parent
        // exists; the global fallback is never touched here.
        if (this.cancelDelegate) {
            wp2 previous = this.delegate;
            if (previous != null) {
                previous.c();
            }
        }
    }

    @Override
    public final InvalidSet d() {
        return activeDelegate().d();
    }

    @Override
    public final Producer e() {
        return this.observer;
    }

    @Override
    public final boolean f() {
        return activeDelegate().f();
    }

    @Override
    public final long g() {
        return activeDelegate().g();
    }

    @Override
    public final Producer i() {
        return null;
    }

    @Override
    public final void k() {
        GraphicsCache.unsupported();
        throw null;
    }

    @Override
    public final void l() {
        GraphicsCache.unsupported();
        throw null;
    }

    @Override
    public final void m() {
        activeDelegate().m();
    }

    @Override
    public final void n(TrackedState trackedState) {
        activeDelegate().n(trackedState);
    }

    @Override
    public final wp2 u(Producer producer) {
        Producer i = SnapshotRegistry.mergeObservers(producer, this.observer, true);
        // Without inherits, the parent's u() gets null and its result is wrapped with the merged
        // observer; with inherits, the merged observer is passed straight to the parent.
        if (!this.inherits) {
            return SnapshotRegistry.wrapObserver(activeDelegate().u(null), i, true);
        }
        return activeDelegate().u(i);
    }
}
