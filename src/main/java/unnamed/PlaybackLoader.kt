package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Charge la source courante dans le player.
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val recorderState: MutableState<MagnetoscopeRecorder?>, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val scope: CoroutineScope, private val timeshiftState: MutableState<Boolean>, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
    private val WINDOW_MS = 20 * 60_000L

    suspend fun load() {
        // The previous recording stops before any new source is chosen.
        recorderState.value?.stop()
        recorderState.value = null
        timeshiftState.value = false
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
        // The film reserve (its own issue) waits under src/pending.
        if (source is Sourced && appComponents.store.prefs.getBoolean("magnetoscope", false)) {
            record(url)
        } else if (source is MovieSource && source.entry.id.startsWith("replay:")) {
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

    private suspend fun record(url: String) {
        val dir = File(context.cacheDir, "magnetoscope")
        // Taille maximale de l'enregistrement : 40 % de l'espace libre, plafonnée à 2,5 Go.
        val freeSpace = runCatching { dir.parentFile?.usableSpace ?: 0L }.getOrDefault(0L)
        val maxBytes = min(2_621_440_000L, (freeSpace * 0.4).toLong())
        val recorder = MagnetoscopeRecorder(dir, url, maxBytes) { message -> scope.launch { messageState.value = message } }
        // The player is stopped before the directory is wiped, since an earlier recording may be
        // playing from it.
        player.stop()
        timeshiftState.value = true
        dir.deleteRecursively()
        dir.mkdirs()
        // The flag is set before the thread starts so that record() sees it as running.
        recorder.running = true
        val thread = Thread({ recorder.record() }, "magnetoscope")
        // The daemon thread does not keep the process alive.
        thread.isDaemon = true
        thread.start()
        recorder.thread = thread
        recorderState.value = recorder
        val startedAt = System.currentTimeMillis()
        // Attend deux segments enregistrés, 20 s au plus.
        while (recorder.segmentCount < 2 && System.currentTimeMillis() - startedAt < 20_000L) {
            delay(100L)
        }
        // After the wait, one segment is enough to start playing.
        if (recorder.segmentCount >= 1) {
            val item = MediaItem.Builder()
                .setUri(Uri.fromFile(File(recorder.dir, "direct.m3u8")))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setLiveConfiguration(MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(10_000L).build())
                .build()
            player.setMediaSource(HlsMediaSource.Factory(DefaultDataSource.Factory(context)).createMediaSource(item))
            // record is only called for a Sourced source, so this cast holds.
            AppLog.log("magn\u00e9toscope : " + (source as Sourced).channels[indexState.intValue].name + " (fen\u00eatre " + WINDOW_MS / 60000L + " min, " + maxBytes / 1048576L + " Mo max)")
            return
        }
        AppLog.log("magn\u00e9toscope : rien re\u00e7u en 20 s, lecture directe sans contr\u00f4le du direct")
        recorder.stop()
        recorderState.value = null
        // With no segment received, the URL plays directly without a recording.
        player.setMediaItem(MediaItem.fromUri(url))
    }
}
