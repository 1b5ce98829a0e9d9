package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function1;

/** The helpers SeriesScreenKt calls: a remembered FocusRequester, the key-hash setter, episode labels; LazyColumn under the name the compiled guide calls. */
public final class ComposeHelpers {
    private ComposeHelpers() {
    }

    /** A new FocusRequester, remembered in the slot the caller has just read empty. */
    public static FocusRequester createTheme(Composer composer) {
        FocusRequester requester = new FocusRequester();
        composer.updateRememberedValue(requester);
        return requester;
    }

    /** Sets a Layout node's compound key hash (Updater.set). */
    public static void setKeyHash(int hash, Composer composer, NodeSetter setter, Composer updater) {
        Updaters.set(setter, updater, hash);
    }

    /** prefix + season + separator + episode, e.g. "Vu jusqu'à S2 É3". */
    public static String formatEpisode(int season, int episode, String prefix, String separator) {
        return prefix + season + separator + episode;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void lazyList(Modifier modifier, Object state, PaddingValues contentPadding, Object reverse, Object arrangement,
                                Object alignment, boolean unused, Object flingBehavior, Function1 content, Composer composer, int changed, int defaults) {
        // Everything but the modifier, the padding and the content keeps LazyColumn's defaults (mask bits 1 and 3-9).
        LazyDslKt.LazyColumn(modifier != null ? modifier : Modifier.Companion, null, contentPadding, false, null, null, null, true, null,
                null, content, composer, 0, 0, 0b1111111010);
    }
}
