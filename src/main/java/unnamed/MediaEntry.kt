package unnamed

/** A catalogue item, under the name CoroutineStateMachine uses. */
typealias MediaEntry = ChannelInfo
