package unnamed

/** A continuation, under the name CoroutineStateMachine uses. */
typealias CoroutineContinuation = kotlin.coroutines.Continuation<*>
