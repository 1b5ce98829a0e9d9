package unnamed

/** Live channels, playing the one at [index]. */
class Sourced(val channels: List<ChannelInfo>, val index: Int) : LoopingQueue(channels)
