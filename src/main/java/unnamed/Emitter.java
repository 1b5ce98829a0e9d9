package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's range and result helpers under the name the compiled code calls. */
public final class Emitter {
    private Emitter() {
    }

    public static IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    /** Rethrows the failure a resumed coroutine step carries, as compiled suspend code does first. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
