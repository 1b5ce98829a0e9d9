/*
 * An immutable resume record: every field is final and is set once, in the constructor's parameter
 * order.
 */
package unnamed;

/** A resume entry of a profile's history: where playback stopped and when. */
public final class HistoryEntry {
    /**
     * Matched against the profile's hidden resumes when the home builds its resume row.
     */
    public final String key;
    public final MediaType kind;
    public final String title;
    public final String subtitle;
    public final String image;
    public final String url;
    /**
     * The home shows progress as pos / dur, and only when dur is above zero; otherwise progress is
     * 0.
     */
    public final long pos;
    public final long dur;
    public final String seriesId;
    public final String episodeId;
    public final long updated;

    public HistoryEntry(String key, MediaType kind, String title, String subtitle, String image, String url,
                        long pos, long dur, String seriesId, String episodeId, long updated) {
        this.key = key;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.url = url;
        this.pos = pos;
        this.dur = dur;
        this.seriesId = seriesId;
        this.episodeId = episodeId;
        this.updated = updated;
    }
}
