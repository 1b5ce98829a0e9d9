package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Kotlin's suspend-lambda base under the name the compiled code uses: {@code f} is invoke,
 * {@code o(completion, value)} is create (arguments reversed) and {@code r} is invokeSuspend.
 * Each subclass's invokeSuspend calls its r.
 */
public abstract class cw2 extends SuspendLambda {
    protected cw2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object f(Object value, Object completion);

    public abstract Continuation o(Continuation completion, Object value);

    public abstract Object r(Object result);

    public Object invoke(Object value, Object completion) {
        return f(value, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return o(completion, value);
    }

    // invokeSuspend hands on to r: in Java subclasses as invokeSuspend(Object), in Kotlin ones as
    // invokeSuspend(Result), which Kotlin requires of its own subclasses of SuspendLambda.
}
