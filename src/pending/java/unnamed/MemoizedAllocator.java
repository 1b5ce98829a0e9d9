/*
 * Keeps a one-entry cache in front of the delegate, keyed on the two offsets and the layout
 * direction.
 */
package unnamed;

public final class MemoizedAllocator implements Allocator {
    public TimeOffset cachedEnd;
    public IntOffsetUtils cachedResult;
    public LayoutDirection cachedSource;
    public TimeOffset cachedStart;
    public final Delegate delegate;

    public MemoizedAllocator(Delegate delegate) {
        this.delegate = delegate;
    }

    // Returns the previous result while all inputs are unchanged
    @Override
    public final long allocate(Range placeable, long j, LayoutDirection layoutDirection, long j2) {
        IntOffsetUtils cachedResult = this.cachedResult;
        if (cachedResult != null) {
            TimeOffset cachedStart = this.cachedStart;
            boolean startMatches = cachedStart != null ? TimeOffset.valueEquals(cachedStart.packedValue, j) : false;
            if (startMatches && this.cachedSource == layoutDirection) {
                TimeOffset cachedEnd = this.cachedEnd;
                if (cachedEnd != null ? TimeOffset.valueEquals(cachedEnd.packedValue, j2) : false) {
                    return cachedResult.packedValue;
                }
            }
        }
        // On a miss (first call, or j, layoutDirection or j2 changed), the delegate recomputes and
        // all four cached fields are replaced. placeable is not compared, so it does not by itself
        // cause a recompute.
        long result = this.delegate.compute(placeable, j, layoutDirection, j2);
        this.cachedStart = new TimeOffset(j);
        this.cachedSource = layoutDirection;
        this.cachedEnd = new TimeOffset(j2);
        this.cachedResult = new IntOffsetUtils(result);
        return result;
    }
}
