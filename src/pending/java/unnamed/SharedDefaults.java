/*
 * Supplies one shared SharedValue built from 0 and fresh no-argument instances.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final SharedValue DEFAULT = new SharedValue(0);

    public static final SharedValue create() {
        return new SharedValue();
    }
}
