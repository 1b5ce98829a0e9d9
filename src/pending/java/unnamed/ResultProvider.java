package unnamed;

/**
 * Gives access to a result context.
 */
public interface ResultProvider {
    /**
     * Returns the context that results are resolved against.
     */
    ResultContext context();
}
