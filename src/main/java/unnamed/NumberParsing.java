package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's toDoubleOrNull under the name SeriesScreenKt calls. */
public final class NumberParsing {
    private NumberParsing() {
    }

    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
