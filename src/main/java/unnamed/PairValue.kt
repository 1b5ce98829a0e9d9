package unnamed

/** A pair, under the name CoroutineStateMachine uses (a cache entry: time stored, value). */
typealias PairValue = Pair<Any?, Any?>
