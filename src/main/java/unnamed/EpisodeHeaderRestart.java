/*
 * Holds the arguments of one EpisodeHeader call so that the Compose runtime can run that call
 * again for the same scope.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link SeriesScreenKt#EpisodeHeader}: runs it again with the arguments it last had. */
public final class EpisodeHeaderRestart implements Function2<Composer, Integer, Unit> {
    /**
     * These fields are captured once, when the object is built, and invoke passes them back
     * unchanged.
     */
    private final Episode episode;
    private final EpisodeInfo episodeInfo;
    private final String title;
    private final String overview;
    private final boolean watched;
    private final boolean isAhead;
    private final float progress;
    private final Padding padding;
    private final FocusRequester theme;
    private final Lambda onClick;
    private final int changed;

    public EpisodeHeaderRestart(Episode episode, EpisodeInfo episodeInfo, String title, String overview, boolean watched, boolean isAhead,
                                float progress, Padding padding, FocusRequester theme, Lambda onClick, int changed) {
        this.episode = episode;
        this.episodeInfo = episodeInfo;
        this.title = title;
        this.overview = overview;
        this.watched = watched;
        this.isAhead = isAhead;
        this.progress = progress;
        this.padding = padding;
        this.theme = theme;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // ORing in 1 sets the force bit so EpisodeHeader does not skip, and updateChangedFlags
        // adapts the stored flags for the restart.
        SeriesScreenKt.EpisodeHeader(episode, episodeInfo, title, overview, watched, isAhead, progress, padding, theme, onClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        // Function2 has to return a value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
