/*
 * Call shape that takes a Chain and a Continuation and returns an Object.
 */
package unnamed;

public interface SuspendFunction {
    Object invoke(Chain chain, Continuation continuation);
}
