package unnamed

/** A two-argument function, under the name the hand-written suspend blocks use. */
typealias BiCallable = Function2<Any?, Any?, Any?>
