package unnamed

/** The kind of a catalogue item, under the name CoroutineStateMachine uses. */
typealias MediaKind = MediaType
