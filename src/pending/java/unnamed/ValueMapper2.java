/*
 * Maps a BaseContinuation to an arbitrary result object in one call.
 */
package unnamed;

public interface ValueMapper2 {
    public abstract Object map(BaseContinuation encoder);
}
