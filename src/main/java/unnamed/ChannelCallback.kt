package unnamed

/** OK on a guide row's channel name: the guide of that channel alone. */
class ChannelCallback(private val channel: Channel, private val kind: Byte) : Producer {
    override fun invoke(value: Any?): Any {
        (channel as AppComponents).navigate(GuideScreen(value as ChannelInfo))
        return Unit
    }
}
