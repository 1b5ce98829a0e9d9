/*
 * Refreshes one profile's recommendation feed as a suspend function of a scope. It first shows the
 * last stored result if nothing is displayed yet. It then builds seed items from watch history,
 * followed series and favourites. A cache key is derived from the profile and the first eight
 * seeds, and the run stops while the stored result is recent and matches. Otherwise it fetches new
 * items while excluding everything the profile has seen, listed or rejected, stores them, and
 * publishes them.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchHistorySync(
    private val owner: AppComponents,
    private val profileId: String,
    private val forceRefresh: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * The run returns early when the catalogue is not loaded, the cache is fresh, or the fetch
     * fails.
     */
    suspend fun run() {
        val watchState = owner.feedState
        val repository = owner.vodCatalogue

        // Le dernier resultat enregistre s'affiche tout de suite, avant tout recalcul.
        val cached = CoroutineSupport.withContext(Dispatchers.IO, BackgroundTask(owner, profileId, null, 3)) as Triple<HomeContent, String, Long>?
        if (cached != null && watchState.value == null && owner.currentProfile().id == profileId) {
            // This only fills an empty state, so it never overwrites a value already shown. It
            // also requires the active profile to still be profileId after the IO read.
            watchState.value = cached.first
        }

        val index = repository.catalogue
        // Without a loaded index no seed can be resolved, so only the cached result is shown.
        if (!index.isLoaded()) return

        // A movie entry's key loses its "movie:" prefix before the lookup, and an episode resolves
        // to its series. Other kinds, and ids not found in the index, are dropped.
        val fromHistory = owner.historyStore.getEntries().mapNotNull { entry ->
            when (entry.kind) {
                MediaType.MOVIE -> index.find(MediaType.MOVIE, entry.key.removePrefix("movie:"))
                MediaType.EPISODE -> entry.seriesId?.let { index.find(MediaType.SERIES, it) }
                else -> null
            }
        }
        val fromFollowed = owner.cacheStore.getEpisodes().mapNotNull { index.find(MediaType.SERIES, it.id) }
        // Favourites are stored as "TYPE:id". A key without a colon is skipped, and an unknown
        // type name makes valueOf throw, which runCatching turns into null.
        val fromList = owner.favoritesStore.getFavorites().mapNotNull { key ->
            val parts = key.split(":", limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            runCatching { index.find(MediaType.valueOf(parts[0]), parts[1]) }.getOrNull()
        }

        // Historique et liste en alternance.
        val merged = ArrayList<ChannelInfo>()
        // History and followed series come first and alternate with favourites. For example, [h1,
        // h2, h3] and [f1] give h1, f1, h2, h3.
        val first = (fromHistory + fromFollowed).iterator()
        val second = fromList.iterator()
        while (first.hasNext() || second.hasNext()) {
            if (first.hasNext()) merged.add(first.next())
            if (second.hasNext()) merged.add(second.next())
        }
        // Only items with a tmdbId are kept, and only the first one per kind and id.
        val seeds = merged.filter { it.tmdbId != null }.distinctBy { it.kind to it.id }

        // Seeds beyond the eighth do not change the key, so they never invalidate the cache.
        val cacheKey = profileId + "|" + seeds.take(8).joinToString { "${it.kind}:${it.id}" }
        // Cache valable 6 h pour les memes contenus de depart ; forceRefresh l'ignore.
        val fresh = cached != null && cached.second == cacheKey &&
            System.currentTimeMillis() - cached.third < 21600000L
        if (fresh && !forceRefresh) return

        val prefs: SharedPreferences = owner.favoritesStore.prefs
        val seen = prefs.getStringSet("vus", emptySet()) ?: emptySet()
        val notForMe = owner.favoritesStore.prefs.getStringSet("pasPourMoi", emptySet()) ?: emptySet()
        val alreadySeen = owner.favoritesStore.prefs.getStringSet("dejaVu", emptySet()) ?: emptySet()
        // These are the same keys as above, written in the "TYPE:id" form that favourites use, so
        // both can sit in one exclusion set.
        val historyKeys = owner.historyStore.getEntries().mapNotNull { entry ->
            when (entry.kind) {
                MediaType.MOVIE -> "MOVIE:" + entry.key.removePrefix("movie:")
                MediaType.EPISODE -> entry.seriesId?.let { "SERIES:$it" }
                else -> null
            }
        }
        val excluded = seen + notForMe + alreadySeen + owner.favoritesStore.getFavorites() + historyKeys

        // Any fetch failure ends the run silently and keeps whatever is already shown.
        val items = runCatching {
            withContext(Dispatchers.IO) { repository.fetchItems(profileId, seeds, excluded) }
        }.getOrNull() ?: return

        // The result is stored with its cache key so the next run can compare it. This happens
        // even if the profile has changed.
        CoroutineSupport.withContext(Dispatchers.IO, SelectionTask(owner, profileId, cacheKey, items, null))
        // Items are published only while this profile is still active.
        if (owner.currentProfile().id == profileId) {
            watchState.value = items
        }
    }
}
