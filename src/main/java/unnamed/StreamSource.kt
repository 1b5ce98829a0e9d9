package unnamed

/** One stream to play. */
sealed class StreamSource(@JvmField val item: StreamItem) : Source()
