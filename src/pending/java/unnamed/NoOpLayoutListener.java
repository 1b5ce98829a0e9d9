/*
 * A km1 node that implements nl2 with an empty j0, so it never touches the receiver it is given.
 */
package unnamed;

public final class NoOpLayoutListener extends km1 implements nl2 {
    @Override
    public final void j0(wl2 receiver) {
    }
}
