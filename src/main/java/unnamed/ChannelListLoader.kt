package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Suspend body shared by several coroutine tasks. [kind] selects the task that runs;
 * the values it captured are kept in the shared slots below, whose meaning depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class ChannelListLoader : suspend (Any?) -> Any? {
    private val kind: Byte
    private val target: Any?
    private val action: Any?
    private var held: Any? = null
    private var subject: Any? = null
    private var media: Any? = null
    private var cursor: Any? = null

    constructor(
        source: Source,
        components: AppComponents,
        context: Context,
        download: MutableState<FileDownload?>,
        reserve: MutableState<Pair<Int, FileDownload>?>,
        episodeIndex: EpisodeIndex
    ) {
        kind = 4
        media = source
        action = components
        target = context
        held = download
        subject = reserve
        cursor = episodeIndex
    }

    /**
     * Kind 4 is the one task in the build; the others (kinds 0 to 3 and 5) wait under src/pending.
     */
    override suspend fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        4 -> prefetchNextEpisode()
        else -> throw IllegalStateException("ChannelListLoader $kind")
    }

    // Kind 4: once the current episode is fully downloaded, starts downloading the next one.
    private suspend fun prefetchNextEpisode() {
        val components = action as AppComponents
        val settings = components.store
        val reserve = subject as MutableState<Pair<Int, FileDownload>?>
        val episodeIndex = cursor as EpisodeIndex
        val source = media
        if (source !is SeriesSource) return
        val download = held as MutableState<FileDownload?>
        val context = target as Context
        while (true) {
            // Polls every five seconds and only stops when the coroutine is cancelled.
            delay(5000L)
            val current = download.value ?: continue
            val reserved = reserve.value
            if (reserved != null) {
                // If the current download is no longer complete, the reservation is dropped and
                // its file discarded off the main thread.
                if (!current.isComplete()) {
                    reserve.value = null
                    withContext(Dispatchers.IO) { reserved.second.release() }
                }
            } else if (current.isComplete()
                && (settings.prefs as SharedPreferences).getBoolean("reserveFilms", true)
                && (settings.prefs as SharedPreferences).getBoolean("episodeSuivant", true)
                && episodeIndex.current() + 1 < source.episodes.size
            ) {
                val url = resolveEpisodeUrl(source, components, episodeIndex.current() + 1)
                // Playlist URLs are never downloaded ahead.
                if (!url.contains(".m3u8")) {
                    val directory = File(context.cacheDir, "reserve-film")
                    val nextIndex = episodeIndex.current() + 1
                    // The nanosecond timestamp gives each reservation its own file name.
                    val file = File(directory, "f${System.nanoTime()}")
                    // The reservation records the episode index it was made for.
                    reserve.value = Pair(nextIndex, FileDownload(file, url, 67108864L))
                    DebugLog.log(
                        "r\u00e9serve film : \u00e9pisode en cours enti\u00e8rement t\u00e9l\u00e9charg\u00e9, d\u00e9but de \u00ab " +
                            source.episodes[episodeIndex.current() + 1].title + " \u00bb en avance"
                    )
                }
            }
        }
    }
}
