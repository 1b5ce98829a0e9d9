package unnamed

/** Episodes to play in order, from one index. */
data class EpisodePlayback(val index: Int, val episodes: List<ChannelInfo>)
