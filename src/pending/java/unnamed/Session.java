/*
 * Holds five fields whose types depend on the method using them: updateAndFlags casts them to the
 * event types it works with, while release casts them to a Context, a callback holder and a
 * WeakReference. The running flag blocks reentry into updateAndFlags and lets release run only
 * once. Because release leaves running true, every updateAndFlags call after it returns 0.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class Session {
    public static final ll0 ZERO_VALUE = new ll0(0);
    public Object listenerRef;
    public Object cache;
    public Object loader;
    public Object context;
    public boolean running;

    public Session(gj0 listenerRef, ap0 cache, o23 loader, le context, boolean running) {
        this.listenerRef = listenerRef;
        this.cache = cache;
        this.loader = loader;
        this.context = context;
        this.running = running;
    }

    public Session() {}

    // Returns bit 0 when changes were dispatched, bit 1 when a movement was consumed and bit 2 when any change was consumed
    public final int updateAndFlags(AppDataHolder event, b6 converter, boolean isInBounds) {
        nu0 tracker = (nu0) this.cache;
        qu0 hitResult = (qu0) this.context;
        // Returns 0 without processing while a call is in progress or after release.
        if (this.running) {
            return 0;
        }

        int dispatched;
        int movementConsumed;
        int changeConsumed;
        try {
            this.running = true;
            yf produced = ((ui1) this.loader).s(event, converter);
            cg1 changes = (cg1) produced.l;
            int count = changes.f();
            boolean hitTestAll = true;
            // If any change has its d or h flag set, only changes passing z11.q are dispatched
            // below; otherwise every change is.
            for (int i = 0; i < count; i++) {
                c52 change = (c52) changes.g(i);
                if (change.d || change.h) {
                    hitTestAll = false;
                    break;
                }
            }

            int total = changes.f();
            for (int i = 0; i < total; i++) {
                c52 change = (c52) changes.g(i);
                if (hitTestAll || z11.q(change)) {
                    ((p71) this.listenerRef).B(change.c, hitResult, change.i, true);
                    // The hit result goes to the tracker and is cleared only when hitResult.j.i()
                    // is false, so each change that reaches the tracker starts from a cleared
                    // result.
                    if (!hitResult.j.i()) {
                        tracker.a(change.a, hitResult, z11.q(change));
                        hitResult.clear();
                    }
                }
            }

            dispatched = tracker.b(produced, isInBounds) ? 1 : 0;
            movementConsumed = 0;
            // Movement is checked only when produced.k is false. The first change with a non-zero
            // z11.S value whose c() is true sets the bit.
            if (!produced.k) {
                int movedCount = changes.f();
                for (int i = 0; i < movedCount; i++) {
                    c52 change = (c52) changes.g(i);
                    if (!dt1.b(z11.S(change, true), 0L) && change.c()) {
                        movementConsumed = 1;
                        break;
                    }
                }
            }

            changeConsumed = 0;
            int consumedCount = changes.f();
            for (int i = 0; i < consumedCount; i++) {
                if (((c52) changes.g(i)).c()) {
                    changeConsumed = 1;
                    break;
                }
            }
        } catch (Throwable e) {
            // running is reset before the rethrow, so a failed call does not make later calls
            // return 0.
            this.running = false;
            throw e;
        }

        // Example: changes dispatched and a change consumed, but no movement consumed, gives 1 | 0
        // << 1 | 1 << 2 = 5.
        int flags = dispatched | movementConsumed << 1 | changeConsumed << 2;
        this.running = false;
        return flags;
    }

    /**
     * Synchronized. The running flag set here is never cleared, so a second release returns at
     * once.
     */
    public final synchronized void release() {
        if (this.running) {
            return;
        }
        this.running = true;
        Context appContext = (Context) this.context;
        // With no context, the two calls below are skipped, but the weak reference is still
        // cleared.
        if (appContext != null) {
            ((da) this.cache).b(appContext);
            appContext.unregisterComponentCallbacks((ea) this.loader);
        }

        ((WeakReference) this.listenerRef).clear();
    }
}
