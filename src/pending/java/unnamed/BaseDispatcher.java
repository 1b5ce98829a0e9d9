/*
 * Base type that keeps the DispatchFunction given at construction for subclasses.
 */
package unnamed;

public abstract class BaseDispatcher {
    public final DispatchFunction dispatcher;

    public BaseDispatcher(DispatchFunction dispatcher) {
        this.dispatcher = dispatcher;
    }
}
