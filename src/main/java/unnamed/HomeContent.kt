package unnamed

/** What the home shows for the profile: its suggested items and its rows. */
data class HomeContent(val items: List<ChannelInfo>, val rows: List<ListRow>)
