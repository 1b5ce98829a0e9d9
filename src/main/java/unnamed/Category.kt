package unnamed

/** A server category of live channels, films or series. */
data class Category(@JvmField val id: String, @JvmField val name: String)
