package unnamed

/** A constant that SeriesScreenKt only hands on (a Row's horizontal arrangement, an image's ContentScale). */
class Token(@JvmField val value: Any)
