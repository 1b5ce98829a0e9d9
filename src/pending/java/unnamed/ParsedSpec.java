/*
 * A SizeSpec subclass that passes all three constructor arguments through unchanged and adds
 * nothing.
 */
package unnamed;

public final class ParsedSpec extends SizeSpec {
    public ParsedSpec(int i, boolean z, boolean z2) {
        super(i, z, z2);
    }
}
