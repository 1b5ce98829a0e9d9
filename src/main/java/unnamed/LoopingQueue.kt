package unnamed

/** Live channels, zapped round in a loop (n12 in the compiled Kotlin). */
typealias n12 = LoopingQueue

sealed class LoopingQueue(@JvmField val items: List<ChannelInfo>) : Source()
