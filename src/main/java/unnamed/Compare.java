package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Kotlin's equality and comparator helpers under the name the compiled code calls. */
public final class Compare {
    private Compare() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    @SafeVarargs
    public static <T> Comparator<T> compareBy(Function1<? super T, ? extends Comparable<?>>... selectors) {
        return ComparisonsKt.compareBy(selectors);
    }

    /** LaunchedEffect(key, block). */
    public static void keyedEffect(SuspendFunction2 block, Composer composer, Object key) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    /** LaunchedEffect(key1, key2, block). */
    public static void twoKeyEffect(Object key1, Object key2, SuspendFunction2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    /** Modifier.background(color) (a packed Compose colour), the modifier first in the chain. */
    public static Padding background(long color, Padding modifier) {
        return withElement(modifier, new SolidBackground(color));
    }

    /** modifier.then(element). */
    public static Padding withElement(Padding modifier, Padding element) {
        return new Padding(modifier.then(element));
    }
}
