package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the profile's feed (AppComponents.loadFeed): the kids feed for a child profile, the home
 * feed otherwise, from the server or the demo catalogue; one load at a time.
 */
class Checks2(private val owner: AppComponents, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.feedLoading.value = true
        try {
            val child = owner.currentProfile().isChild
            val loaded = runCatching { ConditionalFetchCoroutine(owner.vodCatalogue, child).fetch() }
                .onFailure {
                    AppLog.log("accueil : chargement impossible (" + it.javaClass.simpleName + " " + it.message + ")")
                    // Refused credentials or an unreachable server: the reason on the message line.
                    owner.noticeState.value = it.message ?: it.javaClass.simpleName
                }
                .getOrNull() ?: return
            if (child) owner.alternateFeed = loaded else owner.feed = loaded
            if (owner.currentProfile().isChild == child) owner.currentFeedState.value = loaded
        } finally {
            owner.feedLoading.value = false
        }
    }
}
