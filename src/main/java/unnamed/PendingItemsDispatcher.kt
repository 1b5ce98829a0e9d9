package unnamed

import kotlin.coroutines.Continuation

/**
 * Scrolls [itemManager] to [index] when [items] is not empty.
 */
class PendingItemsDispatcher(
    private val items: List<*>,
    private val itemManager: ItemManager,
    private val index: Int,
) : SuspendFunction2 {
    /** The series page's effect (with the compiled completion argument): its episode list to the resume episode. */
    constructor(items: List<*>, itemManager: ItemManager, index: Int, completion: Continuation<*>?) : this(items, itemManager, index)

    override fun invoke(scope: Any?, completion: Any?): Any? = startWith(completion) { invoke() }

    suspend operator fun invoke() {
        // Only emptiness is checked. [index] is passed on as given.
        if (items.isNotEmpty()) {
            itemManager.select(index)
        }
    }
}
