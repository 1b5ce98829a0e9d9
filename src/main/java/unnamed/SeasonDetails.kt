package unnamed

/** An episode of a series, under the name PrepareEpisodeContinuation reads it by. */
typealias SeasonDetails = Episode

/** The episode's number in its season. */
val SeasonDetails.number: Int
    get() = episode

/** The URL the server lists for the episode. */
val SeasonDetails.defaultUrl: String?
    get() = url
