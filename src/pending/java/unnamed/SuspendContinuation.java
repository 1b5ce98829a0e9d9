package unnamed;

public final class SuspendContinuation extends ContinuationBase {

    public Object result;
    public int label;
    public Dispatcher dispatcher;
    public Channel2 channel;

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set, so its lower bits stay intact for SuspendTask.call.
        this.label |= Integer.MIN_VALUE;
        return SuspendTask.call(null, null, this);
    }
}
