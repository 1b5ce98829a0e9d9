package unnamed;

import java.util.List;

/** A series with what the server adds to it: its episodes in order, its cast and its director. */
public final class SeriesDetails {
    public final ChannelInfo info;
    public final List<Episode> episodes;
    public final String cast;
    public final String director;

    public SeriesDetails(ChannelInfo info, List<Episode> episodes, String cast, String director) {
        this.info = info;
        this.episodes = episodes;
        this.cast = cast;
        this.director = director;
    }
}
