package unnamed;

/** A label of five parts, two of them numbers, as SeriesScreenKt joins them. */
public final class Labels {
    private Labels() {
    }

    public static String join(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }
}
