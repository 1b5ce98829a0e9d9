/*
 * Holds one episode as an immutable record, with every value kept as given.
 */
package unnamed;

/** One episode of a series, as the server lists it. */
public final class Episode {
    public final String id;
    /**
     * season and episode are the two sort keys that EpisodeKey reads.
     */
    public final int season;
    public final int episode;
    public final String title;
    public final String plot;
    public final String image;
    public final String url;
    public final int durationMinutes;
    /**
     * EpisodeList parses this value as yyyy-MM-dd; any other form gives no date.
     */
    public final String releaseDate;

    public Episode(String id, int season, int episode, String title, String plot, String image, String url,
                   int durationMinutes, String releaseDate) {
        this.id = id;
        this.season = season;
        this.episode = episode;
        this.title = title;
        this.plot = plot;
        this.image = image;
        this.url = url;
        this.durationMinutes = durationMinutes;
        this.releaseDate = releaseDate;
    }
}
