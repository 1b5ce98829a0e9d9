package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's empty list under the names the compiled code reads. */
public final class Empty2 {
    public static final List LIST = CollectionsKt.emptyList();
    public static final List INSTANCE = LIST;

    private Empty2() {
    }
}
