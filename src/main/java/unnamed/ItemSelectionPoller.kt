package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads the categories for [type] from the owner's store on the IO dispatcher,
 * retrying up to six times with a growing delay while the result is empty.
 * Publishes the list in [itemList], keeps [selectedId] when it is still in the
 * list (otherwise takes the first category's name), scrolls [itemManager] to
 * the selected category and finally activates [entry].
 */
internal class ItemSelectionPoller(
    private val owner: AppComponents,
    private val type: MediaType,
    private val itemManager: ItemManager,
    private val selectedId: ObservableValue<String?>,
    private val itemList: ObservableValue<List<Category>>,
    private val entry: Entry,
) {
    suspend operator fun invoke() {
        var attempt = 1
        var list: List<Category> = emptyList()
        // At most six fetches. The waits are 1, 2, 3, 4, 5 and 5s (20s in all), and the wait runs
        // after the sixth failure too.
        while (attempt < 7) {
            list = try {
                val store = owner.vodCatalogue
                val isXtreamCode = owner.currentProfile().isChild
                withContext(Dispatchers.IO) { store.fetch(isXtreamCode, type) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            if (list.isNotEmpty()) break
            delay(minOf(attempt * 1000L, 5000L))
            attempt++
        }

        // When the list is empty, the selection becomes null.
        if (list.none { it.name == selectedId.value }) {
            selectedId.setValue(list.firstOrNull()?.name)
        }
        // An empty list is still published before returning.
        itemList.setValue(list)

        var index = list.indexOfFirst { it.name == selectedId.value }
        if (index < 0) index = 0
        if (list.isEmpty()) return
        itemManager.select(index)
        delay(120)
        // A failed activation is ignored.
        runCatching { entry.requestFocus() }
    }
}
