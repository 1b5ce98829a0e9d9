/*
 * Returns a feed chosen by login state and the force flag: DemoCatalog builds it for logged-in
 * sources, a loader fills it otherwise.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

class ConditionalFetchCoroutine(
    private val source: VodCatalogue,
    private val force: Boolean
) {
    suspend fun fetch(): Feed =
        if (source.isLoggedIn) {
            if (force) DemoCatalog.buildKidsFeed() else DemoCatalog.buildHomeFeed()
        } else {
            // coroutineScope returns only after every child the loader launches on this scope has
            // finished.
            if (force) coroutineScope { HomeContentCoroutine(source).load(this) } else coroutineScope { HomeSectionsLoader(source).load(this) }
        }
}
