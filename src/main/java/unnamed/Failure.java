package unnamed;

/** The failed value of a runCatching, as the compiled code builds it. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
