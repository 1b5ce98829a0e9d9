package unnamed

/** The app's log ([AppLog]) under the name the series page's preparation (PrepareEpisodeContinuation) writes to. */
typealias EventLog = AppLog
