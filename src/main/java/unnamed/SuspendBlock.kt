package unnamed

/** The base of the hand-written suspend blocks, under the name the Kotlin ones use. */
typealias SuspendBlock = SuspendLambda
