package unnamed

/** Kotlin's Pair, under the name PrepareEpisodeContinuation reads a chosen version by (the URL first). */
typealias ValuePair = Pair<*, *>
