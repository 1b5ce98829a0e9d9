package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's range helper under the name the compiled code calls. */
public final class Emitter {
    private Emitter() {
    }

    public static IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }
}
