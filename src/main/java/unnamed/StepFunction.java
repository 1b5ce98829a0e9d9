package unnamed;

import kotlin.jvm.functions.Function1;

/** The step of generateSequence over an error's causes: each throwable gives its cause. */
public final class StepFunction implements Function1<Object, Object> {
    public final byte kind;

    public StepFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object throwable) {
        return ((Throwable) throwable).getCause();
    }
}
