package unnamed

/** Where focus goes back in a row, under the name CacheEvictionTask uses. */
typealias CacheRequest = RowFocus
