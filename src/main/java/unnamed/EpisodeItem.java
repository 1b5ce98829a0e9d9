/*
 * Holds one followed series as an immutable record; the constructor stores each value without any
 * check.
 */
package unnamed;

/** A followed series: the last episode seen and what is new since. */
public final class EpisodeItem {
    public final String id;
    public final String title;
    public final String image;
    /**
     * season and episode mark the last episode seen, and nothing here checks that they are
     * positive.
     */
    public final int season;
    public final int episode;
    public final long checked;
    /**
     * newCount and firstNew are stored separately, so a count of 0 next to a non-null firstNew is
     * not rejected.
     */
    public final int newCount;
    public final String firstNew;
    public final boolean newSeason;
    public final long updated;
    public final int known;

    public EpisodeItem(String id, String title, String image, int season, int episode, long checked, int newCount,
                       String firstNew, boolean newSeason, long updated, int known) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.season = season;
        this.episode = episode;
        this.checked = checked;
        this.newCount = newCount;
        this.firstNew = firstNew;
        this.newSeason = newSeason;
        this.updated = updated;
        this.known = known;
    }
}
