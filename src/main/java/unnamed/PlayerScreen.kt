package unnamed

/** The player, on what it plays. */
data class PlayerScreen(val playback: Any) : Screen
