/*
 * Picks the URL for the current channel, movie or series episode and hands it to the ExoPlayer in
 * one of three ways: a live recorder whose local HLS playlist is played, a disk reserve downloader
 * feeding a progressive source, or a plain media item. load() is the entry point for each switch.
 * It stops any earlier recorder, releases reserve and prefetch downloaders it will not reuse, sets
 * the media source and calls prepare. Shared Compose states carry the recorder, reserve, prefetch,
 * timeshift flag and start position between this loader and the UI.
 */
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Charge la source courante dans le player.
 */
class PlaybackLoader(private val source: Source, private val player: ExoPlayer, private val appComponents: AppComponents, private val context: Context, private val messageState: MutableState<String?>, private val indexState: MutableIntState, private val recorderState: MutableState<MagnetoscopeRecorder?>, private val seekState: MutableIntState, private val progressState: MutableState<Long>, private val cacheState: MutableState<FilmReserveDownloader?>, private val prefetchState: MutableState<Pair<Int, FilmReserveDownloader>?>, private val scope: CoroutineScope, private val timeshiftState: MutableState<Boolean>, private val pendingIndex: MutableIntState, private val startPositionState: MutableState<Long>) {
    /**
     * Twenty minutes, or 1,200,000 ms; it is only shown in the recorder log line as 20 min.
     */
    private val WINDOW_MS = 20 * 60_000L

    suspend fun load() {
        // The old recorder is stopped before the new URL is chosen, so the timeshift flag and
        // message can be reset in the same step.
        recorderState.value?.stop()
        recorderState.value = null
        timeshiftState.value = false
        messageState.value = null
        // A null URL ends the load here, after the recorder is already stopped, and leaves the
        // player's current source in place.
        var url: String = when (source) {
            is Sourced -> {
                val channelUrl = source.channels[indexState.intValue].url
                // The channel id is stored under lastChannel with apply(), which writes
                // asynchronously.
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
            // The state is cleared before the old reserve is released on the IO dispatcher.
            withContext(Dispatchers.IO) { previous.release() }
        }
        // Un préchargement d'épisode n'est gardé que s'il vise l'épisode demandé.
        val pending = appComponents.preparedEpisode
        appComponents.preparedEpisode = null
        // preparedEpisode is used as a triple: first is matched against the current episode id,
        // second is a ready URL and third an optional downloader.
        val prefetched = if (pending != null && source is SeriesSource && pending.first == source.episodes[indexState.intValue].id) pending else null
        // A prefetch made for some other episode is dropped and its downloader released.
        if (pending != null && prefetched == null) {
            pending.third?.let { stale -> withContext(Dispatchers.IO) { stale.release() } }
        }
        val prefetchedUrl = prefetched?.second
        if (prefetchedUrl != null) {
            url = prefetchedUrl
        } else if (source is SeriesSource) {
            // Without a prefetched URL, a series episode is resolved again through
            // resolveEpisodeUrl rather than using the stored episode url.
            url = resolveEpisodeUrl(source, appComponents, indexState.intValue)
        }
        // Réutilise une réserve préchargée si elle correspond à l'URL.
        val reserve = prefetchState.value
            ?.takeIf { it.first == indexState.intValue && it.second.url == url }
            ?.second
            ?: prefetched?.third?.takeIf { it.url == url }
        // Any prefetch slot entry not chosen as the reserve is released, compared by identity, and
        // the slot is cleared either way.
        prefetchState.value?.let { (_, stale) ->
            if (stale !== reserve) {
                withContext(Dispatchers.IO) { stale.release() }
            }
        }
        prefetchState.value = null
        if (source is Sourced && appComponents.store.prefs.getBoolean("magnetoscope", false)) {
            record(url)
        } else if (source is MovieSource && source.entry.id.startsWith("replay:")) {
            val urls = listOf(url) + source.entry.alternativeUrls
            // Index 0 is the primary URL and an out-of-range index falls back to it: with two
            // alternatives there are three URLs, so index 3 plays url.
            val chosen = urls.getOrElse(pendingIndex.intValue) { url }
            val mediaSource = ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory(), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(chosen))
            player.setMediaSource(mediaSource, startPositionState.value)
        } else {
            val cacheDir = context.cacheDir
            val dir = File(cacheDir, "reserve-film").apply { mkdirs() }
            // Taille cible de réserve : 35 % de l'espace libre, plafonnée à 2 Go.
            val freeSpace = runCatching { dir.parentFile?.usableSpace ?: 0L }.getOrDefault(0L)
            // Example: 4,000,000,000 free bytes give 1,400,000,000, under the 2,097,152,000 cap;
            // 500,000,000 free bytes give 175,000,000.
            val size = min(2_097_152_000L, (freeSpace * 0.35).toLong())
            // The reserve is used only for non-channel sources, with reserveFilms on by default,
            // non-HLS URLs and at least 314,572,800 bytes, which needs roughly 899,000,000 free
            // bytes.
            if (source !is Sourced && appComponents.store.prefs.getBoolean("reserveFilms", true) && !url.endsWith(".m3u8") && size >= 314_572_800L) {
                downloadFrom(url, dir, size, reserve)
            } else {
                // A prefetched reserve that is not used is cancelled, as a stale one is above.
                reserve?.let { unused -> withContext(Dispatchers.IO) { unused.release() } }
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
        // prepare() runs on every path, including after record(), which has already set its own
        // source.
        player.prepare()
        // The start position is used once and then reset, so the next load starts at 0 unless it
        // is set again.
        startPositionState.value = 0L
    }

    /**
     * Installs a reserve downloader as the data source of a progressive source, reusing the
     * prefetched one or creating a new one.
     */
    private suspend fun downloadFrom(url: String, dir: File, reserveSize: Long, existing: FilmReserveDownloader?) {
        val keep = existing?.cacheDirectory
        // Older reserve directories are pruned on IO, sparing the reused downloader's
        // cacheDirectory when there is one.
        withContext(Dispatchers.IO) { pruneReserveDir(dir, keep) }
        val reserve = if (existing != null) {
            // Épisode déjà préchargé : on relève sa limite et on réveille le téléchargement.
            existing.reserveSize = reserveSize
            // notifyAll must be called while holding that object's monitor, so it runs inside
            // synchronized on the same lock.
            synchronized(existing.lock) {
                (existing.lock as java.lang.Object).notifyAll()
            }
            AppLog.log("r\u00e9serve film : \u00e9pisode commenc\u00e9 en avance (" + existing.getBufferedBytes() / 1048576L + " Mo d\u00e9j\u00e0 pr\u00eats)")
            existing
        } else {
            // nanoTime gives each new reserve its own subdirectory name.
            FilmReserveDownloader(File(dir, "f${System.nanoTime()}"), url, reserveSize)
        }
        cacheState.value = reserve
        val mediaSource = ProgressiveMediaSource.Factory(ActionDispatcher(reserve, 0), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(url))
        player.setMediaSource(mediaSource, startPositionState.value)
        AppLog.log("r\u00e9serve film : jusqu'\u00e0 " + reserveSize / 1048576L + " Mo d'avance sur le disque")
    }

    private suspend fun record(url: String) {
        val dir = File(context.cacheDir, "magnetoscope")
        // Taille maximale de l'enregistrement : 40 % de l'espace libre, plafonnée à 2,5 Go.
        val freeSpace = runCatching { dir.parentFile?.usableSpace ?: 0L }.getOrDefault(0L)
        // Example: 10,000,000,000 free bytes give min(2,621,440,000, 4,000,000,000) =
        // 2,621,440,000.
        val maxBytes = min(2_621_440_000L, (freeSpace * 0.4).toLong())
        // Messages from the recorder are written to messageState through scope.launch rather than
        // directly from the recorder thread.
        val recorder = MagnetoscopeRecorder(dir, url, maxBytes) { message -> scope.launch { messageState.value = message } }
        player.stop()
        timeshiftState.value = true
        // The directory is wiped after the player stops, so no earlier recording is left in it.
        dir.deleteRecursively()
        dir.mkdirs()
        // running is set before the thread starts so record() sees it from its first check.
        recorder.running = true
        val thread = Thread({ recorder.record() }, "magnetoscope")
        thread.isDaemon = true
        thread.start()
        recorder.thread = thread
        recorderState.value = recorder
        val startedAt = System.currentTimeMillis()
        // Attend deux segments enregistrés, 20 s au plus.
        while (recorder.segmentCount < 2 && System.currentTimeMillis() - startedAt < 20_000L) {
            delay(100L)
        }
        // The wait aims for two segments, but one is enough to start playing.
        if (recorder.segmentCount >= 1) {
            val item = MediaItem.Builder()
                .setUri(Uri.fromFile(File(recorder.dir, "direct.m3u8")))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setLiveConfiguration(MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(10_000L).build())
                .build()
            player.setMediaSource(HlsMediaSource.Factory(DefaultDataSource.Factory(context)).createMediaSource(item))
            // The cast holds because load() calls record() only from its Sourced branch.
            AppLog.log("magn\u00e9toscope : " + (source as Sourced).channels[indexState.intValue].name + " (fen\u00eatre " + WINDOW_MS / 60000L + " min, " + maxBytes / 1048576L + " Mo max)")
            return
        }
        AppLog.log("magn\u00e9toscope : rien re\u00e7u en 20 s, lecture directe sans contr\u00f4le du direct")
        // With nothing recorded, the recorder is dropped and the URL is played directly without
        // timeshift.
        recorder.stop()
        recorderState.value = null
        timeshiftState.value = false
        player.setMediaItem(MediaItem.fromUri(url))
    }
}
