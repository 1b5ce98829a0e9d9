package unnamed

/** A home feed: its live channels and its rows. */
data class Feed(@JvmField val channels: List<ChannelInfo>, @JvmField val rows: List<ListRow>)
