package unnamed

/**
 * Scrolls [itemManager] to [index] when [items] is not empty.
 */
internal class PendingItemsDispatcher(
    private val items: List<Category>,
    private val itemManager: ItemManager,
    private val index: Int,
) {
    suspend operator fun invoke() {
        // Only emptiness is checked. [index] is passed on as given.
        if (items.isNotEmpty()) {
            itemManager.select(index)
        }
    }
}
