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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.min

/**
 * Charge la source courante dans le player.
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val cacheState: MutableState<FilmReserveDownloader?>, private val prefetchState: MutableState<Pair<Int, FilmReserveDownloader>?>, private val scope: CoroutineScope, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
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
        // Annule un éventuel téléchargement en cours de réserve.
        cacheState.value?.let { previous ->
            cacheState.value = null
            withContext(Dispatchers.IO) { previous.release() }
        }
        // Un préchargement d'épisode n'est gardé que s'il vise l'épisode demandé.
        val pending = appComponents.preparedEpisode
        // The pending episode is used at most once. It is cleared even when it does not match.
        appComponents.preparedEpisode = null
        val prefetched = if (pending != null && source is SeriesSource && pending.first == source.episodes[indexState.intValue].id) pending else null
        if (pending != null && prefetched == null) {
            // A mismatched prefetch still downloading is cancelled so its data is not kept.
            pending.third?.let { stale -> withContext(Dispatchers.IO) { stale.release() } }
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
                withContext(Dispatchers.IO) { stale.release() }
            }
        }
        // The prefetch slot is always emptied, whether it was reused or cancelled.
        prefetchState.value = null
        // The live recorder (its own issue) waits under src/pending.
        if (source is MovieSource && source.entry.id.startsWith("replay:")) {
            val urls = listOf(url) + source.entry.alternativeUrls
            // Index 0 is the main URL and higher indexes are the alternatives. An index out of
            // range falls back to the main URL.
            val chosen = urls.getOrElse(pendingIndex.intValue) { url }
            // Replays stream straight over HTTP with no disk reserve.
            val mediaSource = ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory(), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(chosen))
            player.setMediaSource(mediaSource, startPositionState.value)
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
            if (source !is Sourced && appComponents.store.prefs.getBoolean("reserveFilms", true) && !url.endsWith(".m3u8") && size >= 314_572_800L) {
                downloadFrom(url, dir, size, reserve)
            } else {
                player.setMediaItem(MediaItem.fromUri(url), startPositionState.value)
            }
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

    private suspend fun downloadFrom(url: String, dir: File, reserveSize: Long, existing: FilmReserveDownloader?) {
        val keep = existing?.cacheDirectory
        // All other files in the reserve directory are removed. The reused prefetch file is kept.
        withContext(Dispatchers.IO) { pruneReserveDir(dir, keep) }
        val reserve = if (existing != null) {
            // Épisode déjà préchargé : on relève sa limite et on réveille le téléchargement.
            existing.reserveSize = reserveSize
            // notifyAll must hold the lock's monitor to wake the downloader blocked on its old
            // limit.
            synchronized(existing.lock) {
                (existing.lock as java.lang.Object).notifyAll()
            }
            AppLog.log("r\u00e9serve film : \u00e9pisode commenc\u00e9 en avance (" + existing.getBufferedBytes() / 1048576L + " Mo d\u00e9j\u00e0 pr\u00eats)")
            existing
        } else {
            // The nanoTime suffix gives each new reserve its own file name.
            FilmReserveDownloader(File(dir, "f${System.nanoTime()}"), url, reserveSize)
        }
        cacheState.value = reserve
        // The player reads through the reserve file, not the network.
        val mediaSource = ProgressiveMediaSource.Factory(ActionDispatcher(reserve, 0), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(url))
        player.setMediaSource(mediaSource, startPositionState.value)
        AppLog.log("r\u00e9serve film : jusqu'\u00e0 " + reserveSize / 1048576L + " Mo d'avance sur le disque")
    }
}
