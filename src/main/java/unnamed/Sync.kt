package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Sync(
    private val cache: ContentCache,
    private val map: MutableMap<String, Any?>,
    private val key: ChannelInfo,
    private val savedScope: AppComponents,
    private val variant: Int
) {
    suspend fun load() {
        // Skip when the key already has a value; a failed load stores nothing, so that key is
        // loaded again next time, and a cancelled one ends here.
        if (map[key.id] != null) return
        cache.lock()
        try {
            map[key.id] = try {
                withContext(Dispatchers.IO) {
                    // Variant 0 loads details; any other value loads items.
                    if (variant == 0) savedScope.vodCatalogue.loadDetails(key) else savedScope.vodCatalogue.loadItems(key)
                }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                null
            }
        } finally {
            cache.unlock()
        }
    }
}
