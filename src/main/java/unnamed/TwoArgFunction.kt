package unnamed

/** A suspend block an effect starts, under the name PrepareEpisodeContinuation implements. */
typealias TwoArgFunction = SuspendFunction2
