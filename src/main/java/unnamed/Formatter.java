package unnamed;

/** The string concatenation Kotlin's compiler emits for a template of five parts. */
public final class Formatter {
    private Formatter() {
    }

    public static String join(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
