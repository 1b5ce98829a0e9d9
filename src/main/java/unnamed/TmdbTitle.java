/*
 * An immutable value with no methods: the constructor sets every public final field once and
 * callers read the fields directly.
 */
package unnamed;

import java.util.List;

/** A film or series as a TMDB list gives it (AppDataHolder.parseSearchResults). */
public final class TmdbTitle {
    /** "movie" or "tv". */
    public final String mediaType;
    public final String id;
    public final String name;
    public final String overview;
    public final String backdropUrl;
    public final int voteCount;
    public final double voteAverage;
    public final List<Integer> genreIds;

    /**
     * Each argument is assigned as given, with no checks, so null strings or a null genreIds pass
     * through unchanged, and the list is held by the same reference the caller passed.
     */
    public TmdbTitle(String mediaType, String id, String name, String overview, String backdropUrl, int voteCount,
                     double voteAverage, List<Integer> genreIds) {
        this.mediaType = mediaType;
        this.id = id;
        this.name = name;
        this.overview = overview;
        this.backdropUrl = backdropUrl;
        this.voteCount = voteCount;
        this.voteAverage = voteAverage;
        this.genreIds = genreIds;
    }
}
