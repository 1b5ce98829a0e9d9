package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import kotlin.jvm.functions.Function2;

/** Compose's LaunchedEffect for the compiled rows, which hand the block before the composer and the key. */
public final class Ui {
    private Ui() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void launchedEffect(EffectBlock block, Composer composer, Object key) {
        EffectsKt.LaunchedEffect(key, (Function2) block, composer, 0);
    }
}
