package unnamed

/** The app's log ([AppLog]) under the name the next-episode task (ChannelListLoader kind 4) writes to. */
typealias DebugLog = AppLog
