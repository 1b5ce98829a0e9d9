package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The choice of the provider's version of [episode] for the series page's preparation ("choixVersion",
 * PrepareEpisodeContinuation, at most 8 s) and for [resolveEpisodeUrl]: CoroutineStateMachine kind 10
 * (ScopedTask kind 8 on IO over SelectionTask mode 3), a pair whose first value is the chosen URL, or
 * null for the episode's own.
 */
class VersionChoiceBlock(
    private val repository: AppComponents,
    private val show: ChannelInfo,
    private val episodes: List<*>,
    private val episode: SeasonDetails,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? =
        (CoroutineStateMachine(repository, SeriesDetails(show, episodes as List<Episode>, null, null), episode, null, 10)
            as suspend CoroutineScope.() -> Any?)(scope)
}
