package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The TMDB season info of the series page (SuspendRefreshJob variant 3): tv/{id}/season/{n} of the TMDB
 * API, as the episode number to its EpisodeInfo (name, overview, still, runtime, air date). Without a
 * TMDB key, or on the demo catalogue, an empty map. The first commit does not hold this block; it is
 * written from its caller and from BackgroundTask kind 11 beside it.
 */
class PagedLoadTask(
    private val repository: VodCatalogue,
    private val key: String,
    private val season: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Map<Int, EpisodeInfo> {
    override suspend fun invoke(scope: CoroutineScope): Map<Int, EpisodeInfo> {
        val tmdbKey = repository.storage.getTmdbKey()
        if (tmdbKey.isNullOrBlank() || repository.isLoggedIn) return emptyMap()
        val episodes = AppDataHolder(tmdbKey, repository.client).fetchTmdb("tv/$key/season/$season").optJSONArray("episodes")
            ?: return emptyMap()
        val result = LinkedHashMap<Int, EpisodeInfo>()
        for (i in 0 until episodes.length()) {
            val episode = episodes.getJSONObject(i)
            result[episode.optInt("episode_number")] = EpisodeInfo(
                JsonUtils.optStringOrNull(episode, "name"), JsonUtils.optStringOrNull(episode, "overview"),
                JsonUtils.optStringOrNull(episode, "still_path"), episode.optInt("runtime"), JsonUtils.optStringOrNull(episode, "air_date"),
            )
        }
        return result
    }
}
