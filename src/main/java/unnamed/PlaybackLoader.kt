package unnamed

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Charge la source courante dans le player.
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val scope: CoroutineScope, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
    suspend fun load() {
        messageState.value = null
        // A null URL ends the load here, before the recorder, seek, progress or reserve state is
        // touched.
        var url: String = when (source) {
            is Sourced -> {
                val channelUrl = source.channels[indexState.intValue].url
                // The live channel's id is stored on every load, so the last channel watched is
                // remembered.
                appComponents.store.prefs.edit().putString("lastChannel", source.channels[indexState.intValue].id).apply()
                channelUrl
            }
            is MovieSource -> source.entry.url
            is SeriesSource -> source.episodes[indexState.intValue].url
        } ?: return
        seekState.intValue = 0
        progressState.value = 0L
        player.playWhenReady = true
        if (source is SeriesSource) {
            // A series episode URL is resolved again instead of using the stored one.
            url = resolveEpisodeUrl(source, appComponents, indexState.intValue)
        }
        // The film reserve and the live recorder (their own issues) wait under src/pending.
        if (source is MovieSource && source.entry.id.startsWith("replay:")) {
            val urls = listOf(url) + source.entry.alternativeUrls
            // Index 0 is the main URL and higher indexes are the alternatives. An index out of
            // range falls back to the main URL.
            val chosen = urls.getOrElse(pendingIndex.intValue) { url }
            // Replays stream straight over HTTP with no disk reserve.
            val mediaSource = ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory(), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(chosen))
            player.setMediaSource(mediaSource, startPositionState.value)
        } else {
            player.setMediaItem(MediaItem.fromUri(url), startPositionState.value)
        }
        appComponents.lastPlayed = when (source) {
            is Sourced -> source.channels[indexState.intValue].title
            is SeriesSource -> source.show.title + " \u2014 S" + source.episodes[indexState.intValue].season + "E" + source.episodes[indexState.intValue].episode
            is MovieSource -> source.entry.name
        }
        appComponents.refreshNowPlaying()
        val label = when (source) {
            is Sourced -> source.channels[indexState.intValue].title
            is SeriesSource -> source.episodes[indexState.intValue].title
            is MovieSource -> source.entry.name
        }
        AppLog.log("lecture : " + label + " (" + url.substringAfterLast('/') + ")")
        // The player is prepared only after one of the branches above has set a media source.
        player.prepare()
        // The start position applies to this load only. Later loads start at 0 unless it is set
        // again.
        startPositionState.value = 0L
    }
}
