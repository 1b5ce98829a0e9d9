package unnamed

/**
 * The names SuspendRefreshJob's new-episode tracker (variant 1) gives the app's types: the app, its
 * followed series (ShowStore type 0, cacheStore) and their entries, the history's entries.
 */
typealias MediaViewModel = AppComponents
typealias SeriesTracker = ShowStore
typealias TrackedSeries = EpisodeItem
typealias LibraryEntry = HistoryEntry

/** When the series was last checked. */
val EpisodeItem.lastCheckedAt: Long get() = checked

/** How many episodes the series had when it was followed. */
val EpisodeItem.knownEpisodeCount: Int get() = known

/** The last episode seen: its season and number. */
val EpisodeItem.lastSeason: Int get() = season
val EpisodeItem.lastEpisode: Int get() = episode

/** The new episodes found since, and since when there are some. */
val EpisodeItem.newEpisodeCount: Int get() = newCount
val EpisodeItem.newEpisodesSince: Long get() = updated

/** The entry with the fields the tracker changes. */
fun EpisodeItem.copy(
    title: String = this.title,
    lastCheckedAt: Long = checked,
    newEpisodeCount: Int = newCount,
    latestEpisodeId: String? = firstNew,
    hasNewSeason: Boolean = newSeason,
    newEpisodesSince: Long = updated,
): EpisodeItem = EpisodeItem(id, title, image, season, episode, lastCheckedAt, newEpisodeCount, latestEpisodeId, hasNewSeason, newEpisodesSince, known)
