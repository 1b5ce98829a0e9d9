/*
 * Filter callback that accepts or rejects a range of characters and exposes a value.
 */
package unnamed;

public interface ValueFilter {
	boolean accept(CharSequence source, int start, int end, Span dest);

	Object value();
}
