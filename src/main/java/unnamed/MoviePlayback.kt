package unnamed

/** A film to play from a position in milliseconds. */
data class MoviePlayback(val movie: ChannelInfo, val position: Long)
