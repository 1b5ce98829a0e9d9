/*
 * Pair of flags, bounded and unbounded, that may not both be true; the constructor rejects that
 * combination through Checks.illegalArgument.
 */
package unnamed;

public class SizeSpec {
    /**
     * A ParsedSpec built with -1 and both flags false.
     */
    public static final ParsedSpec UNSPECIFIED = new ParsedSpec(-1, false, false);
    public final boolean bounded;
    public final boolean unbounded;

    static {
        new SizeSpec(-1, true, false);
        new SizeSpec(76, false, true);
        new SizeSpec(64, false, true);
    }

    public SizeSpec(int i, boolean bounded, boolean unbounded) {
        this.bounded = bounded;
        this.unbounded = unbounded;
        if (bounded && unbounded) {
            Checks.illegalArgument("Failed requirement.");
            throw null;
        }
    }
}
