package unnamed

/** What the player plays: a live channel list, a film or a series' episodes. */
sealed class PlaybackSource
