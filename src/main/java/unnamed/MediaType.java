package unnamed;

/** What an item is; stored by name in the history and "my list". */
public enum MediaType {
    LIVE,
    MOVIE,
    SERIES,
    EPISODE,
    APP
}
