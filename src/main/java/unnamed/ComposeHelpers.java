package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;

/** The helpers SeriesScreenKt calls: a remembered FocusRequester, the key-hash setter, episode labels. */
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
        w21.P(setter, updater, hash);
    }

    /** prefix + season + separator + episode, e.g. "Vu jusqu'à S2 É3". */
    public static String formatEpisode(int season, int episode, String prefix, String separator) {
        return prefix + season + separator + episode;
    }
}
