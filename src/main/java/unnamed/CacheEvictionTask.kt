package unnamed

import kotlinx.coroutines.delay

/**
 * Finds the item of [channelGroup] whose key matches [request] (falling back
 * to the request's position, clamped to the last item), scrolls [itemManager]
 * to just before it when it is not visible, then activates the matching entry
 * of [cacheMap] three times, each after a 60ms wait, and calls [finisher].
 * Does nothing when there is no request.
 */
internal class CacheEvictionTask(
    private val request: CacheRequest?,
    private val channelGroup: ListRow,
    private val finisher: Finisher,
    private val itemManager: ItemManager,
    private val cacheMap: Map<String, Entry>,
) {
    suspend operator fun invoke() {
        if (request == null) return
        if (channelGroup.items.isEmpty()) {
            finisher.finish()
            return
        }
        // This is -1 when no item's key matches.
        val index = channelGroup.items.indexOfFirst {
            CacheFileNames.rowKey(it.kind.name, it.id) == request.channelKey
        }.takeIf { it >= 0 } ?: -1

        // The request's position is used only when no key matches. It is clamped from above only.
        var cacheIndex = request.categoryIndex
        if (index >= 0) cacheIndex = index
        if (cacheIndex > channelGroup.items.size - 1) cacheIndex = channelGroup.items.size - 1

        // Scrolls to the item before the target, or to 0 when the target is the first item.
        if (itemManager.layout().visibleItems.none { it.index == cacheIndex }) {
            val prev = cacheIndex - 1
            itemManager.select(if (prev >= 0) prev else 0)
        }

        // Three tries 60ms apart, 180ms in all. A failed lookup or activation is swallowed.
        repeat(3) {
            delay(60)
            runCatching {
                val item = channelGroup.items[cacheIndex]
                // This key is name plus first, not the Hasher key used for matching.
                cacheMap[item.kind.name + item.id]?.requestFocus()
            }
        }
        // This runs whenever there is a request, even if nothing was activated.
        finisher.finish()
    }
}
