package unnamed;

import java.util.List;
import kotlin.Unit;

/**
 * "Lecture", "Reprendre", "Revoir depuis le début" and an episode of the series page: the player with the
 * series' episodes from that one, at the position the history keeps when it is the episode it names.
 */
public final class PlayClickHandler implements Lambda {
    private final int playIndex;
    private final int historyIndex;
    private final HistoryEntry history;
    private final AppComponents components;
    private final ChannelInfo channel;
    private final List<Episode> episodes;

    public PlayClickHandler(int playIndex, int historyIndex, HistoryEntry history, AppComponents components, ChannelInfo channel, List episodes) {
        this.playIndex = playIndex;
        this.historyIndex = historyIndex;
        this.history = history;
        this.components = components;
        this.channel = channel;
        this.episodes = episodes;
    }

    @Override
    public Object invoke() {
        long position = playIndex == historyIndex && history != null ? history.pos : 0L;
        components.navigate(new PlayerScreen(PlaybackQueueKt.PlaybackQueue(channel, episodes, playIndex, position)));
        return Unit.INSTANCE;
    }
}
