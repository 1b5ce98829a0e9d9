package unnamed

/** A list that has loaded (the live channels the number entry looks in). */
class LoadedState(val items: List<*>)
