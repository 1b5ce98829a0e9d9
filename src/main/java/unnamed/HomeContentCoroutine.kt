/*
 * Builds the kids feed with one client. The live fetch and one job per matching film or series
 * category run concurrently in the given scope, and load waits for all of them. The live row comes
 * first, then the poster rows in category order, with empty rows dropped.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The kids home feed from the server, the counterpart of DemoCatalog.buildKidsFeed: the channels of
 * the "jeunesse" live categories, then the children's film rows ([VodCatalogue.childCategories])
 * and animated series rows ([VodCatalogue.familyAnimationCategories]).
 */
class HomeContentCoroutine(private val repository: VodCatalogue) {

    suspend fun load(scope: CoroutineScope): Feed {
        val client = repository.newClient()
        val liveJob = scope.async {
            // Matching is on the normalized name containing JEUNESSE.
            val kidsCategories = client.loadCategories("get_live_categories")
                .filter { AdultFilter.normalize(it.name).contains("JEUNESSE") }
            repository.loadLiveChannels(kidsCategories, client)
        }
        val movieJobs = AdultFilter.filter(client.loadCategories("get_vod_categories"), VodCatalogue.childCategories)
            .map { (title, category) -> scope.async { posterRow(client, title, category, MediaType.MOVIE) } }
        val seriesJobs = AdultFilter.filter(client.loadCategories("get_series_categories"), VodCatalogue.familyAnimationCategories)
            .map { (title, category) -> scope.async { posterRow(client, title, category, MediaType.SERIES) } }
        val live = liveJob.await()
        val rows = ArrayList<ListRow>()
        // An empty live list adds no row but is still returned as the feed's channels.
        if (live.isNotEmpty()) rows.add(ListRow("Cha\u00eenes jeunesse", HomeSection.LIVE, live, null))
        (movieJobs + seriesJobs).awaitAll().filterTo(rows) { it.items.isNotEmpty() }
        return Feed(live, rows)
    }

    /**
     * At most 40 items per row, taken after sorting; the pair keeps the type and the category id.
     */
    private fun posterRow(client: XtreamClient, title: String, category: Category, type: MediaType): ListRow =
        ListRow(title, HomeSection.POSTER, AdultFilter.sort(client.getStreams(type, category.id)).take(40), type to category.id)
}
