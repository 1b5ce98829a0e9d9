package unnamed

/** A series' episodes to play in order, from the one at [index] and a position in milliseconds. */
class SeriesSource(val show: ChannelInfo, episodes: List<Episode>, val index: Int, val positionMs: Long) : SequentialQueue(episodes)
