/*
 * Runs the two task bodies picked by kind. Kind 5 takes the handle out of a slot, launches a retry
 * task with it and then tries to publish the new job into that same slot. Kind 6 runs a work item
 * while a blocker is attached to the job of the scope's context. create copies the kind and
 * argument into a fresh task and keeps obj as creator, which invokeSuspend casts to ErrorCallback.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import sun.misc.Unsafe;

/** The library bodies of BackgroundTask (kinds 5 and 6), which no app code starts. */
public final class BackgroundTask extends SuspendLambda
        implements Function2 {

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (kind) {
                case 5: {
                    Emitter.throwOnFailure(obj);
                    ErrorCallback scope = (ErrorCallback) creator;
                    Slot slot = (Slot) argument;
                    // getAndSet reads the handle and empties the slot in one atomic step, so the
                    // retry task gets the handle and the slot is left null.
                    Handle handle = (Handle) slot.ref.getAndSet(null);
                    AtomicReference ref = slot.ref;
                    LaunchedJob job = CoroutineSupport.launch(scope, null, new RetryTask(handle, slot, null, (byte) 1), 3);
                    boolean stored = false;
                    while (true) {
                        // The job is stored only while the slot is still null. If the
                        // compareAndSet fails but the slot reads null again, the loop retries. If
                        // another value has been set, false is returned and that value stays.
                        if (ref.compareAndSet(null, job)) {
                            stored = true;
                        } else if (ref.get() == null) {
                            continue;
                        }
                        return stored;
                    }
                }
                case 6: {
                    Emitter.throwOnFailure(obj);
                    ScopeContext scopeContext = ((ErrorCallback) creator).scope();
                    Work work = (Work) argument;
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        Blocker blocker = new Blocker();
                        // Links the blocker to the scope's job before any state check, so the loop
                        // below reads the state after linking.
                        blocker.owner = Launcher.attach(Launcher.jobOf(scopeContext), true, blocker);
                        while (true) {
                            Unsafe unsafe = UnsafeHolder.unsafe;
                            long offset = Blocker.STATE_OFFSET;
                            // State 0 is claimed with a compareAndSwap that keeps it at 0 and
                            // retries on a race. States 2 and 3 also go on to run the work, and
                            // any other nonzero state goes to Blocker.fail.
                            int state = unsafe.getIntVolatile(blocker, offset);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    Blocker.fail(state);
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(blocker, offset, state, 0)) {
                                continue;
                            }
                            try {
                                // The finally releases the blocker whether run returns or throws.
                                return work.run();
                            } finally {
                                blocker.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt becomes a CancellationException that keeps the
                        // InterruptedException as its cause.
                        CancellationException cancellation = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellation.initCause(e);

                        throw cancellation;
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        byte b = kind;
        Object arg = argument;
        switch (b) {
            case 5:
                BackgroundTask task5 = new BackgroundTask((Slot) arg, continuation, (byte) 5);
                // The new task has no creator until it is set here. Kind 5 and kind 6 both cast it
                // to ErrorCallback.
                task5.creator = obj;
                return task5;
            case 6:
                BackgroundTask task6 = new BackgroundTask((Work) arg, continuation, (byte) 6);
                task6.creator = obj;
                return task6;
        }
    }
}
