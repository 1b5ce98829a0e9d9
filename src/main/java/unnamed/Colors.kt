package unnamed

/** The guide's colours (packed values): the time labels, and the marker of the present time. */
object Colors {
    @JvmField val TEXT: Long = MediaUiComponents.colorMuted
    @JvmField val MARKER: Long = MediaUiComponents.colorAccent
}
