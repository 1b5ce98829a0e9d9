package unnamed

/** What AppComponents keeps of the session a screen opens (nothing opens one yet). */
typealias SessionHandle = Any
