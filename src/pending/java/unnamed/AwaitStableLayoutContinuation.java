/*
 * Continuation for ComposeUtils2.awaitStableLayout that keeps the resumed result and re-enters
 * that function with itself as the continuation.
 */
package unnamed;

public final class AwaitStableLayoutContinuation extends BaseContinuation {
    public Dispatcher continuation;
    public Object result;
    public int label;

    public AwaitStableLayoutContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering, and its low bits stay as they were.
        this.label |= Integer.MIN_VALUE;
        return ComposeUtils2.awaitStableLayout(null, this);
    }
}
