package unnamed

import android.net.Uri
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import kotlinx.coroutines.delay
import java.io.File
import kotlin.math.min

/**
 * The parts of PlaybackLoader for the live recorder (issue "Live TV": MagnetoscopeRecorder), which
 * wait for their own issue; PlaybackLoader.load in the build plays live channels straight from the URL.
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val recorderState: MutableState<MagnetoscopeRecorder?>, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val cacheState: MutableState<FilmReserveDownloader?>, private val prefetchState: MutableState<Pair<Int, FilmReserveDownloader>?>, private val scope: CoroutineScope, private val timeshiftState: MutableState<Boolean>, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
    private val WINDOW_MS = 20 * 60_000L

    suspend fun load() {
        // The previous recording stops before any new source is chosen.
        recorderState.value?.stop()
        recorderState.value = null
        if (source is Sourced && appComponents.settings.prefs.getBoolean("magnetoscope", false)) {
            record(url)
        }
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