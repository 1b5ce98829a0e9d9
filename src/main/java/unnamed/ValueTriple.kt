package unnamed

/** Kotlin's Triple, under the name PrepareEpisodeContinuation builds the prepared episode with. */
typealias ValueTriple<A, B, C> = Triple<A, B, C>
