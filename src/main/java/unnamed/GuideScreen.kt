package unnamed

/** The TV guide, open on a channel or on all of them. */
data class GuideScreen(val channel: ChannelInfo?) : Screen
