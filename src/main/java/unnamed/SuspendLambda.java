package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The base of the app's hand-written suspend blocks: Kotlin's SuspendLambda, with their create(continuation, value)
 * in the order they write it.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return create(completion, value);
    }
}
