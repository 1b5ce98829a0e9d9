package unnamed

/** The lock of a details cache, under the name Sync uses. */
typealias ContentCache = kotlinx.coroutines.sync.Mutex
