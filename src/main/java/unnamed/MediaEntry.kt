package unnamed

/** An item of a list (its number, for a channel), under the name the merged suspend blocks read. */
typealias MediaEntry = ChannelInfo
