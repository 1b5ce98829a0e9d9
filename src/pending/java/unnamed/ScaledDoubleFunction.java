package unnamed;

/**
 * Only kind 0 routes through k; every other byte value takes the default branch and goes through
 * n.
 */
public final class ScaledDoubleFunction implements hb0 {
    public final byte kind;
    public final ze2 source;

    public ScaledDoubleFunction(ze2 source, byte b) {
        this.kind = b;
        this.source = source;
    }

    // Kind 0 clamps the result of k; any other kind clamps the input passed to n.
    @Override
    public final double e(double d) {
        switch (this.kind) {
            case 0:
                ze2 space = this.source;
                return w21.i(space.k.e(d), space.e, space.f);
            default:
                return this.source.n.e(w21.i(d, this.source.e, this.source.f));
        }
    }
}
