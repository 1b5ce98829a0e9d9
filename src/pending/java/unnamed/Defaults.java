/*
 * Holds one shared default FunctionAdapter built from FunctionSet variant 14.
 */
package unnamed;

public abstract class Defaults {
    public static final FunctionAdapter DEFAULT = new FunctionAdapter(new FunctionSet((byte) 14), (byte) 1);
}
