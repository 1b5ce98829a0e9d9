package unnamed;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** Kotlin's list builders under the name the compiled code calls. */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T[] items) {
        return ArraysKt.asList(items);
    }

    public static <T> List<T> single(T item) {
        return CollectionsKt.listOf(item);
    }
}
