package unnamed

/** OK on a channel of a list: the player plays it, channel up/down and digits zapping along that list. */
class ChannelIndexAction(private val channel: Channel, private val list: List<*>, private val index: Int) : Lambda {
    override fun invoke() {
        val channels = list.filterIsInstance<ChannelInfo>()
        if (index in channels.indices) (channel as AppComponents).navigate(PlayerScreen(Sourced(channels, index)))
    }
}
