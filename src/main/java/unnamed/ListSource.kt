package unnamed

/** Items played one after the other. */
sealed class ListSource(@JvmField val items: List<Episode>) : Source()
