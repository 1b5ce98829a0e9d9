package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda under the name SeriesScreenKt calls. */
public final class Lambdas {
    private Lambdas() {
    }

    /** The remembered composable lambda, typed as the function its caller passes it as. */
    @SuppressWarnings("unchecked")
    public static <T> T composable(int key, Object block, Composer composer) {
        return (T) ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
