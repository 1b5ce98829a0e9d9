package unnamed

/** A film (or a replay) from a position in milliseconds, with the item it comes from. */
class MovieSource(val movie: ChannelInfo, entry: StreamItem, val position: Long) : StreamSource(entry) {
    val entry: StreamItem get() = item
}
