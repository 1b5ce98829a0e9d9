/*
 * Rebuilds the search catalogue on the IO dispatcher until it reports loaded, while a periodic
 * channel-list refresh runs in the caller's scope; catalogueState mirrors the loaded flag before
 * and after.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RetryCacheCoroutine(
    private val channel: AppComponents
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(scope: CoroutineScope) {
        val catalogue = channel.vodCatalogue
        val state = channel.catalogueState

        state.value = catalogue.catalogue.isLoaded()
        val progressJob = scope.launch { ChannelListLoader2(channel).refreshPeriodically() }
        var attempt = 1
        // Up to six attempts, with linearly growing waits: 10 s after the first, 20 s after the
        // second, up to 60 s after the sixth. A cancelled job ends at once, through the finally.
        try {
            while (attempt < 7) {
                val result = runCatching {
                    val cacheDir = channel.context.cacheDir
                    withContext(Dispatchers.IO) { CatalogueBuilder(catalogue, cacheDir).build() }
                }.onFailure { if (it is CancellationException) throw it }
                val failure = result.exceptionOrNull()
                if (failure != null)
                    AppLog.log(
                        "catalogue de recherche : échec n°$attempt (${failure.javaClass.simpleName}), nouvel essai"
                    )
                // Success is judged by isLoaded, not by the absence of an exception, so a build
                // that returns without loading is retried too.
                if (catalogue.catalogue.isLoaded()) break
                delay(10_000L * attempt)
                attempt++
            }
        } finally {
            // Runs on success, exhaustion or cancellation: it stops the refresh, publishes the
            // final state, clears syncScheduled and persists it.
            progressJob.cancel()
            state.value = catalogue.catalogue.isLoaded()
            channel.syncScheduled = false
            channel.writeStateFile()
        }
    }
}
