package unnamed;

/** The string building helpers that Kotlin's compiler emits, under the name the compiled code calls. */
public final class CacheFileNames {
    private CacheFileNames() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatInt(String s, int i) {
        return s + i;
    }

    public static String appendAndClose(StringBuilder sb, String value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** One step of a data class hash: (hash + value) * factor. */
    public static int combineHash(int value, int hash, int factor) {
        return (hash + value) * factor;
    }

    /** The key of an item in its row: its type and id. */
    public static String rowKey(String type, String id) {
        return type + ":" + id;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
