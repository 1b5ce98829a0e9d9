package unnamed;

/** One programme of a channel's guide: start and stop in Unix seconds. */
public final class EpgEntry {
    public final long start;
    public final long stop;
    public final String title;
    public final String description;
    public final String startText;
    public final boolean hasArchive;

    public EpgEntry(long start, long stop, String title, String description, String startText, boolean hasArchive) {
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.description = description;
        this.startText = startText;
        this.hasArchive = hasArchive;
    }
}
