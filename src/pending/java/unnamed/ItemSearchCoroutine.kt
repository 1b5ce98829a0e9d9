package unnamed

import kotlinx.coroutines.delay

class ItemSearchCoroutine(
    private val channel: Channel,
    private val items: List<ListRow>,
    private val navigator: Navigator,
    private val theme: Theme,
    private val resultState: State
) {
    suspend fun search() {
        val query = channel.query.value ?: return
        delay(60)

        // 1) ligne de la même catégorie dont une entrée correspond à la requête
        var index = items.indexOfFirst { it.id == query.rowId && matchesQuery(query, it) }
        // 2) sinon toute ligne dont une entrée correspond à la requête
        if (index < 0) index = items.indexOfFirst { matchesQuery(query, it) }
        // 3) sinon une ligne non vide de la même catégorie
        if (index < 0) index = items.indexOfFirst { it.id == query.rowId && it.items.isNotEmpty() }

        // No row matched: clear the query so it is not searched again, then report the miss,
        // ignoring any error from the notification.
        if (index < 0) {
            channel.query.value = null
            try {
                Theme.notifyMiss(theme)
            } catch (t: Throwable) {
                // erreurs ignorées
            }
            return
        }

        val entries = navigator.layoutInfo().visibleItems
        // Select only when the target row is not already among the visible items.
        if (entries.none { it.index == index }) navigator.select(index)
        val section = items[index].id
        resultState.value = Category2(section, query)
    }

    companion object {
        @JvmStatic
        fun matchesQuery(query: SearchQuery, row: ListRow): Boolean {
            // A row matches when any entry's cache file name, built from its type name and id,
            // equals the query's entry key.
            return row.items.any { e -> CacheFileNames.forEntry(e.type.name, e.id) == query.entryKey }
        }
    }
}
