package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The choice of the provider's version of [episode] for the series page's preparation ("choixVersion",
 * PrepareEpisodeContinuation, at most 8 s): a pair whose first value is the chosen URL, or null for the
 * episode's own. The provider's other versions of a series (SelectionTask mode 3, CoroutineStateMachine
 * kind 10) are not in the build: none is chosen, and the episode keeps the URL the server lists for it.
 */
class VersionChoiceBlock(
    private val repository: AppComponents,
    private val show: ChannelInfo,
    private val episodes: List<*>,
    private val episode: SeasonDetails,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = null
}
