/*
 * Declares resolve, which maps a long target, LayoutDirection and SeekOptions to JsonUtils.
 */
package unnamed;

public interface SeekResolver {
    JsonUtils resolve(
            long targetMs,
            LayoutDirection layout,
            SeekOptions opts);
}
