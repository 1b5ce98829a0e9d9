package unnamed

/** Live channels, zapped round in a loop. */
sealed class LoopingQueue(@JvmField val items: List<ChannelInfo>) : Source()
