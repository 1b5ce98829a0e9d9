package unnamed;

/** Kotlin's error() under the name the compiled code calls. */
public final class Errors {
    private Errors() {
    }

    public static Void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static Void illegalState(String message) {
        return fail(message);
    }
}
