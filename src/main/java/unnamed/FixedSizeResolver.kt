package unnamed

/** coil's fixed SizeResolver under SeriesScreenKt's name: the image is loaded at this size. */
class FixedSizeResolver(@JvmField val size: ImageSize)
