package unnamed;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Kotlin's lastIndex and listOfNotNull under the name SeriesScreenKt calls. */
public final class ListHelpers {
    private ListHelpers() {
    }

    public static int lastIndex(List<?> items) {
        return CollectionsKt.getLastIndex(items);
    }

    public static <T> List<T> listOfNotNull(T[] items) {
        return ArraysKt.filterNotNull(items);
    }
}
