package unnamed

/** What the player plays, under the name PlaybackLoader uses: [Sourced], [MovieSource] or [SeriesSource]. */
sealed class Source : PlaybackQueue()
