package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's empty list under the name the compiled code reads. */
public final class EmptyEntries {
    public static final List INSTANCE = Collections.emptyList();

    private EmptyEntries() {
    }
}
