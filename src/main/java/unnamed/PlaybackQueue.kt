package unnamed

/** What the player plays, under the name the key handler uses. */
sealed class PlaybackQueue : PlaybackSource()

/** A series' episodes to play in order, from one of them and a position in milliseconds. */
fun PlaybackQueue(series: ChannelInfo, episodes: List<Episode>, index: Int, positionMs: Long): PlaybackQueue =
    SeriesSource(series, episodes, index, positionMs)
