package unnamed

/** What CacheEvictionTask calls once the focus is back in its row. */
fun interface Finisher {
    fun finish()
}
