/*
 * Passes each resumed result to Emitter.throwIfFailure, then returns that same result as the
 * step's value.
 */
package unnamed;

public final class NonNullTransform extends SuspendBlock {
    public NonNullTransform(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeStep(Object result) {
        Emitter.throwIfFailure(result);
        return result;
    }
}
