package unnamed

import androidx.compose.runtime.State
import kotlin.coroutines.Continuation

/**
 * The series page's preparation of the episode to play (the tree's PrepareEpisodeContinuation: the
 * provider's version of the episode and the film reserve). It comes with the film reserve; until
 * then the page prepares nothing and the player resolves the episode's URL when it starts.
 */
class HistorySyncEffect(
    episodes: List<*>,
    components: AppComponents,
    resumeIndex: Int,
    channel: ChannelInfo,
    details: State<*>,
    historyIndex: Int,
    history: HistoryEntry?,
    completion: Continuation<*>?,
) : SuspendFunction2 {
    override fun invoke(scope: Any?, completion: Any?): Any? = Unit
}
