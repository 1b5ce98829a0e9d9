package unnamed

/** An index the player keeps (item, alternative URL, retries): the same observable Int as [IntValue]. */
class PlaybackIndex(value: Int) : IntValue(value)
