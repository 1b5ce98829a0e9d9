package unnamed

/**
 * OK on a programme of the guide: a past one with an archive plays as replay (XtreamClient.buildTimeshiftUrl,
 * `/timeshift/`), any other plays the channel live, channel up/down zapping along [channels].
 */
class TimelineClickAction(
    private val callbacks: Channel, private val channel: ChannelInfo, private val channels: List<*>, private val index: Int,
    private val now: Long,
) : Producer {
    override fun invoke(value: Any?): Any {
        val app = callbacks as AppComponents
        val entry = value as EpgEntry
        val replay = if (entry.hasArchive && entry.stop <= now && !app.vodCatalogue.isLoggedIn) {
            app.vodCatalogue.newClient().buildTimeshiftUrl(channel.id, entry)
        } else null
        if (replay != null) {
            val id = "replay:" + channel.id + ":" + entry.start
            val item = ChannelInfo(id = id, kind = MediaType.MOVIE, title = entry.title, url = replay)
            app.navigate(PlayerScreen(MovieSource(item, StreamItem(id, replay, entry.title, emptyList()), 0L)))
        } else {
            ChannelIndexAction(callbacks, channels, index).invoke()
        }
        return Unit
    }
}
