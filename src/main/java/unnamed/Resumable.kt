package unnamed

/** kotlinx's continuation, under the name the app's hand-written suspend blocks use. */
typealias Resumable = kotlin.coroutines.Continuation<*>
