package unnamed;

/** Result.exceptionOrNull for the values runCatching gives in the compiled code. */
public final class ResultCheck {
    private ResultCheck() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
