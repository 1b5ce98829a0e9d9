package unnamed

/** The detail of a series. */
data class DetailScreen(val item: ChannelInfo) : Screen
