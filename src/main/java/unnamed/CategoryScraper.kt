package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Loads every category of [categoryIds] (films, or series when [series]), at most as many at once
 * as [semaphore] allows; one list per category.
 */
class CategoryScraper(
    private val categoryIds: Set<String>,
    private val semaphore: Semaphore,
    private val series: Boolean,
    private val client: XtreamClient,
) {
    suspend fun fetch(): List<List<ChannelInfo>> = coroutineScope {
        val type = if (series) MediaType.SERIES else MediaType.MOVIE
        categoryIds.map { id -> async { semaphore.withPermit { client.getStreams(type, id) } } }.awaitAll()
    }
}
