package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

/** Compose's LazyColumn under the name the compiled guide calls: a full-size list with its content padding. */
public final class ComposeHelpers {
    private ComposeHelpers() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void lazyList(Modifier modifier, Object state, PaddingValues contentPadding, Object reverse, Object arrangement,
                                Object alignment, boolean unused, Object flingBehavior, Function1 content, Composer composer, int changed, int defaults) {
        // Everything but the modifier, the padding and the content keeps LazyColumn's defaults (mask bits 1 and 3-9).
        LazyDslKt.LazyColumn(modifier != null ? modifier : Modifier.Companion, null, contentPadding, false, null, null, null, true, null,
                null, content, composer, 0, 0, 0b1111111010);
    }
}
