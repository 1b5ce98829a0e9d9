package unnamed

/** A long OK on a channel row: its TV guide. */
class ChannelItemAction(private val channel: Channel, private val info: ChannelInfo, private val kind: Byte) : Lambda {
    override fun invoke() {
        (channel as AppComponents).navigate(GuideScreen(info))
    }
}
