package unnamed

/** Episodes played in order. */
sealed class SequentialQueue(@JvmField val episodes: List<Episode>) : ListSource(episodes)
