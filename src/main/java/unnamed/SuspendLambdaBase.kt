package unnamed

/** The base of the hand-written suspend blocks, under the name CoroutineStateMachine uses. */
typealias SuspendLambdaBase = SuspendLambda
