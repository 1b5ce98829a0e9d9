package unnamed

/** A series' episodes to play in order, from one of them and a position in milliseconds. */
data class PlaybackQueue(val series: ChannelInfo, val episodes: List<Episode>, val index: Int, val positionMs: Long)
