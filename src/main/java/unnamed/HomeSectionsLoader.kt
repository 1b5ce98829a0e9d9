/*
 * Builds the home screen feed from one catalogue client. It first records the account expiry, then
 * fetches the live, movie and series category lists concurrently. Movie and series categories kept
 * by AdultFilter.filter load in parallel, with at most four at a time through a shared semaphore.
 * Items with blocked genres are then removed and categories left empty are dropped. Rows are added
 * in a fixed order: live, then the current year's newest items, then movie and series rows taken
 * in turn.
 */
package unnamed

import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class HomeSectionsLoader(private val repository: VodCatalogue) {

    /**
     * Every fetch runs as an async child of the caller's scope, so a failure surfaces as an
     * exception from the matching await or awaitAll.
     */
    suspend fun load(scope: CoroutineScope): Feed {
        val s = repository.newClient()
        // The expiry is stored before any catalogue request is made.
        repository.storage.setExpiration(s.getAccountExpiry())
        // Au plus 4 categories chargees en meme temps.
        val limiter = Semaphore(4)

        val liveCategoriesJob = scope.async { s.loadCategories("get_live_categories") }
        val movieCategoriesJob = scope.async { s.loadCategories("get_vod_categories") }
        val seriesCategoriesJob = scope.async { s.loadCategories("get_series_categories") }
        // The live job awaits its own category list inside its coroutine, so the movie and series
        // loading below never waits for it.
        val liveJob = scope.async { repository.loadLiveChannels(liveCategoriesJob.await(), s) }

        // This suspends only until the movie category list arrives, while the series category list
        // keeps loading.
        val movieJobs = AdultFilter.filter(movieCategoriesJob.await(), VodCatalogue.movieCategories)
            .map { (title, category) ->
                scope.async { loadCategory(limiter, title, category, s, MediaType.MOVIE) }
            }
        val seriesJobs = AdultFilter.filter(seriesCategoriesJob.await(), VodCatalogue.seriesCategories)
            .map { (title, category) ->
                scope.async { loadCategory(limiter, title, category, s, MediaType.SERIES) }
            }

        // Contenus adultes retires, categories devenues vides ignorees.
        val movies = movieJobs.awaitAll()
            .map { (title, category, items) ->
                Triple(title, category, items.filter { !AdultFilter.isBlocked(it.genre.orEmpty()) })
            }
            .filter { it.third.isNotEmpty() }
        val series = seriesJobs.awaitAll()
            .map { (title, category, items) ->
                Triple(title, category, items.filter { !AdultFilter.isBlocked(it.genre.orEmpty()) })
            }
            .filter { it.third.isNotEmpty() }
        val live = liveJob.await()

        val sections = ArrayList<ListRow>()
        if (live.isNotEmpty()) {
            // The row shows the first 60 channels, but the Feed still receives the full live list.
            sections.add(ListRow("En direct", HomeSection.LIVE, live.take(60), null))
        }

        // The year is matched as a substring of each category title. With year 2025, a title such
        // as "Films 2025" feeds the newest row and gets no row of its own.
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        // Categories de l'annee en cours ; a defaut, tous les films.
        val currentYearItems = (movies.filter { it.first.contains(year) } + series.filter { it.first.contains(year) })
            .flatMap { it.third }
            .ifEmpty { movies.flatMap { it.third } }
        // An item can appear in several categories, so duplicates are removed by kind and id
        // before sorting newest-added first.
        val newest = currentYearItems
            .distinctBy { it.kind to it.id }
            .sortedWith(compareByDescending<ChannelInfo> { it.added })
            .take(30)
        // The row key comes only from a movie category. It stays null when only series titles
        // match or when the all-movies fallback was used.
        val newestKey = movies.firstOrNull { it.first.contains(year) }
            ?.let { MediaType.MOVIE to it.second.id }
        if (newest.isNotEmpty()) {
            sections.add(ListRow("Nouveaut\u00e9s $year", HomeSection.POSTER, newest, newestKey))
        }

        val movieSections = movies.filter { !it.first.contains(year) }
            .map { (title, category, items) ->
                ListRow(title, HomeSection.POSTER, AdultFilter.sort(items).take(40), MediaType.MOVIE to category.id)
            }
        val seriesSections = series.filter { !it.first.contains(year) }
            .map { (title, category, items) ->
                ListRow(title, HomeSection.POSTER, AdultFilter.sort(items).take(40), MediaType.SERIES to category.id)
            }

        // Films et series en alternance.
        val max = maxOf(movieSections.size, seriesSections.size)
        // Rows alternate by index. For example, three movie rows and one series row give M0, S0,
        // M1, M2.
        for (i in 0 until max) {
            movieSections.getOrNull(i)?.let { sections.add(it) }
            seriesSections.getOrNull(i)?.let { sections.add(it) }
        }
        return Feed(live, sections)
    }

    /**
     * Only the stream request holds a permit. Title and category are returned unchanged because
     * awaitAll keeps the launch order.
     */
    private suspend fun loadCategory(
        limiter: Semaphore,
        title: String,
        category: Category,
        client: XtreamClient,
        type: MediaType
    ): Triple<String, Category, List<ChannelInfo>> =
        limiter.withPermit { Triple(title, category, client.getStreams(type, category.id)) }
}
