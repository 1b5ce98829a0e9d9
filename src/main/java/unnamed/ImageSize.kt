package unnamed

/** A width and height in pixels (coil's Size) under SeriesScreenKt's name. */
class ImageSize(@JvmField val width: Pixels, @JvmField val height: Pixels)
