package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

/** Kotlin's empty map under the name the compiled code reads. */
public final class InitialValues {
    public static final Map EMPTY = MapsKt.emptyMap();

    private InitialValues() {
    }
}
