/*
 * Abstract base holding a request's fixed settings. The constructor wraps the owner context in a
 * new Holder, narrows priority to a byte and draws requestId from the shared RequestIds counter.
 */
package unnamed;

public abstract class TrackedRequest implements Tracked {
  public final Holder holder;
  public final SourceSpec owner;
  public final byte priority;
  public final TrackFormat policy;
  public final int retries;
  public final Object payload;
  public final long timeoutMillis;
  public final long deadlineMillis;
  public final long requestId;

  public TrackedRequest(SourceContext ownerCtx, SourceSpec owner, int priority, TrackFormat policy, int maxRetries, Object payload, long timeoutMs, long deadlineMs, String description) {
    this.holder = new Holder(ownerCtx);
    this.owner = owner;
    // Priorities outside -128..127 wrap, so 200 becomes -56.
    this.priority = (byte) priority;
    this.policy = policy;
    this.retries = maxRetries;
    this.payload = payload;
    this.timeoutMillis = timeoutMs;
    this.deadlineMillis = deadlineMs;
    this.requestId = RequestIds.COUNTER.getAndIncrement();
  }
}
