package unnamed;

/** A film's details (Xtream get_vod_info): the item with what the server adds, its cast, director and running time. */
public final class VideoDetails {
    public final ChannelInfo info;
    public final String cast;
    public final String director;
    public final int durationMinutes;

    public VideoDetails(ChannelInfo info, String cast, String director, int durationMinutes) {
        this.info = info;
        this.cast = cast;
        this.director = director;
        this.durationMinutes = durationMinutes;
    }
}
