package unnamed

/** A continuation, under the name RetryingFetchContinuation uses. */
typealias ContinuationRef = kotlin.coroutines.Continuation<*>
