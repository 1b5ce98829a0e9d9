package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's case-insensitive equals under the name the compiled code calls. */
public final class TextMatch {
    private TextMatch() {
    }

    public static boolean sameText(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
