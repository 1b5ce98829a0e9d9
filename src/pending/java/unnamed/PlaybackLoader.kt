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
 * The parts of PlaybackLoader for the film reserve (issue "Film reserve": FilmReserveDownloader,
 * the pending episode, the prefetch), which wait for their own issue; PlaybackLoader.load in the build
 * plays straight from the URL, or through the live recorder (MagnetoscopeRecorder).
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val recorderState: MutableState<MagnetoscopeRecorder?>, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val cacheState: MutableState<FilmReserveDownloader?>, private val prefetchState: MutableState<Pair<Int, FilmReserveDownloader>?>, private val scope: CoroutineScope, private val timeshiftState: MutableState<Boolean>, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
    suspend fun load() {
        // Annule un éventuel téléchargement en cours de réserve.
        cacheState.value?.let { previous ->
            cacheState.value = null
            withContext(Dispatchers.IO) { previous.cancel() }
        }
        // Un préchargement d'épisode n'est gardé que s'il vise l'épisode demandé.
        val pending = appComponents.pendingEpisode
        // The pending episode is used at most once. It is cleared even when it does not match.
        appComponents.pendingEpisode = null
        val prefetched = if (pending != null && source is SeriesSource && pending.first == source.episodes[indexState.intValue].id) pending else null
        if (pending != null && prefetched == null) {
            // A mismatched prefetch still downloading is cancelled so its data is not kept.
            pending.third?.let { stale -> withContext(Dispatchers.IO) { stale.cancel() } }
        }
        val prefetchedUrl = prefetched?.second
        if (prefetchedUrl != null) {
            url = prefetchedUrl
        } else if (source is SeriesSource) {
            // With no matching prefetch, a series episode URL is resolved again instead of using
            // the stored one.
            url = resolveEpisodeUrl(source, appComponents, indexState.intValue)
        }
        // Réutilise une réserve préchargée si elle correspond à l'URL.
        val reserve = prefetchState.value
            ?.takeIf { it.first == indexState.intValue && it.second.url == url }
            ?.second
            ?: prefetched?.third?.takeIf { it.url == url }
        // The check is by identity. Only a prefetch download that is not being reused is
        // cancelled.
        prefetchState.value?.let { (_, stale) ->
            if (stale !== reserve) {
                withContext(Dispatchers.IO) { stale.cancel() }
            }
        }
        // The prefetch slot is always emptied, whether it was reused or cancelled.
        prefetchState.value = null
        } else {
            val cacheDir = context.cacheDir
            val dir = File(cacheDir, "reserve-film").apply { mkdirs() }
            // Taille cible de réserve : 35 % de l'espace libre, plafonnée à 2 Go.
            val freeSpace = runCatching { dir.parentFile?.usableSpace ?: 0L }.getOrDefault(0L)
            // With 4,000,000,000 bytes free, the reserve is 1,400,000,000. With 10 GB free, 3.5 GB
            // is capped to 2,097,152,000. If free space cannot be read, the size is 0.
            val size = min(2_097_152_000L, (freeSpace * 0.35).toLong())
            // Live sources and HLS playlists are never reserved. The 300 MiB minimum needs about
            // 857 MiB free.
            if (source !is Sourced && appComponents.settings.prefs.getBoolean("reserveFilms", true) && !url.endsWith(".m3u8") && size >= 314_572_800L) {
                downloadFrom(url, dir, size, reserve)
            } else {
                player.setMediaItem(MediaItem.fromUri(url), startPositionState.value)
            }
        }
    }

    private suspend fun downloadFrom(url: String, dir: File, reserveSize: Long, existing: FilmReserveDownloader?) {
        val keep = existing?.file
        // All other files in the reserve directory are removed. The reused prefetch file is kept.
        withContext(Dispatchers.IO) { pruneReserveDir(dir, keep) }
        val reserve = if (existing != null) {
            // Épisode déjà préchargé : on relève sa limite et on réveille le téléchargement.
            existing.limit = reserveSize
            // notifyAll must hold the lock's monitor to wake the downloader blocked on its old
            // limit.
            synchronized(existing.lock) {
                (existing.lock as java.lang.Object).notifyAll()
            }
            AppLog.log("r\u00e9serve film : \u00e9pisode commenc\u00e9 en avance (" + existing.downloadedBytes() / 1048576L + " Mo d\u00e9j\u00e0 pr\u00eats)")
            existing
        } else {
            // The nanoTime suffix gives each new reserve its own file name.
            FilmReserveDownloader(File(dir, "f${System.nanoTime()}"), url, reserveSize)
        }
        cacheState.value = reserve
        // The player reads through the reserve file, not the network.
        val mediaSource = ProgressiveMediaSource.Factory(DataSource.Factory { reserve.openDataSource() }, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(url))
        player.setMediaSource(mediaSource, startPositionState.value)
        AppLog.log("r\u00e9serve film : jusqu'\u00e0 " + reserveSize / 1048576L + " Mo d'avance sur le disque")
    }
}
