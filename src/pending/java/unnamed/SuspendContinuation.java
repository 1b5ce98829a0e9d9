package unnamed;

public final class SuspendContinuation extends ContinuationBase {

    public Object result;
    public int setup2;
    public Dispatcher showViewModel;
    public Channel2 showViewModelCompanion;

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of setup2 is set, so its lower bits stay intact for SuspendTask.call.
        this.setup2 |= Integer.MIN_VALUE;
        return SuspendTask.call(null, null, this);
    }
}
