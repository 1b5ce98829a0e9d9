package unnamed

/**
 * The URL to play for the episode at [index] of a series: the one the server lists for it. (The
 * choice between the provider's versions of a series comes with the series page.)
 */
suspend fun resolveEpisodeUrl(source: SeriesSource, app: AppComponents, index: Int): String =
    source.episodes[index].url
