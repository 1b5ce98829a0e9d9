package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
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

    /** Updater.set: a Layout node's setter applied with this value when it is new. */
    public static void set(Function2 setter, Composer composer, Object value) {
        Updaters.set(setter, composer, value);
    }

    /** The step a Layout node's update block runs after setting the first node's key hash. */
    public static void applyKeyHash(Composer composer) {
        Updaters.reconcile(composer);
    }

    /** mutableIntStateOf(value). */
    public static IntValue intCell(int value) {
        return new IntValue(value);
    }
}
