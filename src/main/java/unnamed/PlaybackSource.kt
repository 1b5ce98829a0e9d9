package unnamed

/** What the player plays (p12 in the compiled Kotlin): a live channel list, a film or a series' episodes. */
typealias p12 = PlaybackSource

sealed class PlaybackSource
