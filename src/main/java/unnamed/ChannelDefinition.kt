package unnamed

/** A known channel: its number, its display name and the keys its stream names are matched on. */
data class ChannelDefinition(@JvmField val number: Int, @JvmField val name: String, @JvmField val keys: List<String>)
