/*
 * Subclass of xf1 that adds only a final reference to a c52 target.
 */
package unnamed;

public final class DelegatingHolder extends xf1 {
    public final c52 target;

    public DelegatingHolder(c52 target) {
        this.target = target;
    }
}
