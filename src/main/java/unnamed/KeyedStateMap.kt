package unnamed

/** The focus requesters of a list, by item id (CoroutineStateMachine kind 4). */
typealias KeyedStateMap = Map<Any?, Any?>
