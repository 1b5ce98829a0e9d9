package unnamed;

/** The string building that Kotlin's compiler emits for a template, under the name the compiled code calls. */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder start(String before, long value, String after) {
        return new StringBuilder().append(before).append(value).append(after);
    }
}
