package unnamed

/** A coroutine scope, under the name the hand-written suspend blocks use. */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
