package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/** Kotlin's string helpers under the name the compiled code calls. */
public final class StringSlicer {
    private StringSlicer() {
    }

    public static String trimEnd(String s, char... chars) {
        return StringsKt.trimEnd(s, chars);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String take(String s, int n) {
        return StringsKt.take(s, n);
    }

    /** The compiled `split$default`: the mask leaves ignoreCase and limit at their defaults. */
    public static List<String> split(CharSequence s, String[] delimiters, int defaults) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** The compiled `split` on single characters, ignoreCase and limit at their defaults. */
    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    public static String removePrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** The compiled `substringAfter$default`: without the delimiter, the whole string. */
    public static String substringAfter(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static String afterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /** substringBeforeLast(delimiter), the whole string when it is missing */
    public static String substringBeforeLast(String s, char delimiter) {
        return StringsKt.substringBeforeLast(s, delimiter, s);
    }
}
