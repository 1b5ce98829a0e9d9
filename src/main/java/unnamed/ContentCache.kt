package unnamed

/** The channels whose guide the grid is loading (ChannelLoadEffect), so that each is asked once at a time. */
class ContentCache : HashSet<String>()
