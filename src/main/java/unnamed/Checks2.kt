package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation

/**
 * Loads the profile's feed (AppComponents.loadFeed): the kids feed for a child profile, the home
 * feed otherwise, from the server or the demo catalogue; one load at a time. A server's feed is
 * saved (CoroutineTask state 4) and shown from that file at the next start while it loads again.
 */
class Checks2(private val owner: AppComponents, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.feedLoading.value = true
        try {
            val child = owner.currentProfile().isChild
            val saved = !owner.vodCatalogue.isLoggedIn
            // The feed saved by the last load shows at once, while the server answers.
            if (saved && owner.currentFeed() == null) {
                ChannelListLoader2(owner).loadFromDisk(child)?.let { if (owner.currentProfile().isChild == child) owner.currentFeedState.value = it }
            }
            val loaded = runCatching { ConditionalFetchCoroutine(owner.vodCatalogue, child).fetch() }
                .onFailure {
                    AppLog.log("accueil : chargement impossible (" + it.javaClass.simpleName + " " + it.message + ")")
                    // Refused credentials or an unreachable server: the reason on the message line.
                    owner.noticeState.value = it.message ?: it.javaClass.simpleName
                }
                .getOrNull() ?: return
            if (child) owner.alternateFeed = loaded else owner.feed = loaded
            if (owner.currentProfile().isChild == child) owner.currentFeedState.value = loaded
            if (saved) CoroutineSupport.withContext(Dispatchers.IO, CoroutineTask(owner, child, loaded))
        } finally {
            owner.feedLoading.value = false
        }
    }
}
