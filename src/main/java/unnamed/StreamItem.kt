package unnamed

/** A film (or a replay) to play: its URL and the alternative URLs tried when one is unavailable. */
class StreamItem(@JvmField val id: String, @JvmField val url: String?, @JvmField val name: String, @JvmField val fallbackUrls: List<String>) {
    val alternativeUrls: List<String> get() = fallbackUrls
}
