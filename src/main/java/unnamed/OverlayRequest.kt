package unnamed

/** The panel shown over the home for an item: what plays, whether its detail opens, the row it came from. */
data class OverlayRequest(
    val overlayKey: ChannelInfo,
    val playRequest: ChannelInfo?,
    val canOpenDetail: Boolean,
    val isCurrent: Boolean,
    val originRow: ListRow?,
)
