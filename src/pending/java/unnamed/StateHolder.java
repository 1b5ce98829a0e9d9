/*
 * Owns one StateStore, created with each holder and never replaced.
 */
package unnamed;

public final class StateHolder {
    public final StateStore state = new StateStore();
}
