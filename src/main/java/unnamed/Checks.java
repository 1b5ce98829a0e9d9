package unnamed;

import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

/** Kotlin's checks under the name the compiled code calls. */
public final class Checks {
    private Checks() {
    }

    public static Void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
