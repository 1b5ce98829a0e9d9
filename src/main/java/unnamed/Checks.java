package unnamed;

import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

/** Kotlin's checks under the name the compiled code calls. */
public final class Checks {
    /** The compiled lambda kind: 7 is spacedBy's alignment of a list's items from the top (see SpacedBy). */
    public final byte kind;

    private Checks() {
        this.kind = 0;
    }

    public Checks(byte kind) {
        this.kind = kind;
    }

    public static Void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
