package unnamed

/** The guide's selection: the channel's id ([first]) and the start of its selected programme ([second], Unix seconds). */
data class KeyedValue(@JvmField val first: Any?, @JvmField val second: Any?)
