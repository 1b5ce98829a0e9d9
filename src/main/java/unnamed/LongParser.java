package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's number parsing helpers under the name the compiled code calls. */
public final class LongParser {
    private LongParser() {
    }

    public static Long parseLongOrNull(String s, int radix) {
        return StringsKt.toLongOrNull(s, radix);
    }

    public static Long parseOrNull(String s, int radix) {
        return StringsKt.toLongOrNull(s, radix);
    }

    public static Integer parseIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
