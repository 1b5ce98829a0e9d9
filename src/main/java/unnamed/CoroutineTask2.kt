/*
 * Runs one of several suspendable jobs, chosen by caseIndex, as a hand-built state machine. invoke
 * makes a fresh copy through create and runs it with invokeSuspend. When a called suspend function
 * returns the suspended marker, that copy is later resumed through invokeSuspend with the callee's
 * result. The started flag separates first entry from resumption, and the argument fields carry
 * inputs, plus any value that must outlive a suspension. Cases 2 to 4 load a series from
 * vodCatalogue, then record a history entry or open the detail and player screens; cases 11 and 12
 * poll an ExoPlayer and its stream cache to fill in the byte rate or log a status line.
 */
package unnamed

import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block shared by several call sites; [caseIndex] selects which body runs.
 * (Cases 0, 1, 5 to 10 and 13 to 18, library bodies that no app code starts, wait under src/pending.)
 */
class CoroutineTask2 : SuspendBlock, BiCallable {

    /**
     * Set just before each suspending call. False means invokeSuspend is on its first entry; true
     * means it is resuming and must read the result argument instead of starting the work again.
     */
    @JvmField var started: Boolean = false
    /**
     * Copied unchanged by create. Only 2, 3, 4, 11 and 12 have bodies; any other value throws
     * IllegalStateException in create and invokeSuspend.
     */
    @JvmField val caseIndex: Byte
    /**
     * By case: the components for 2, the series id string for 3, the history entry for 4, the
     * player for 11 and the cache holder for 12.
     */
    @JvmField var secondArg: Any? = null
    /**
     * By case: the channel item for 2, the episode entry for 3, the components for 4, the cache
     * holder for 11 and the live-session holder for 12.
     */
    @JvmField val thirdArg: Any?
    @JvmField var firstArg: Any? = null

    /**
     * Arity 2 passed to the base matches invoke's two parameters, scope and completion. Cases 3, 4
     * and 12 are built with this form.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, continuation: Resumable?, caseIndex: Byte) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Leaves firstArg null. Case 2 sets it to the scope right after construction, and case 11
     * later stores its cache there.
     */
    constructor(secondArg: Any?, thirdArg: Any?, continuation: Resumable?, caseIndex: Byte) : super(2, continuation) {
        this.caseIndex = caseIndex
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }


    /**
     * Never changes this object's own fields: it runs a new instance bound to completion, with a
     * successful Unit result. The new instance has started false, so invokeSuspend takes its
     * first-entry branch.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val b = Unit

        when (caseIndex.toInt()) {
            12 -> {
                val scope = value as TaskScope?
                (create(completion as Resumable?, scope) as CoroutineTask2).invokeSuspend(Result.success(b))
                // Case 12 always reports the suspended marker here, whatever the first run
                // returned; its loop only leaves by suspending or through an exception.
                return SuspendState.COROUTINE_SUSPENDED
            }
            else -> {
                // Returns Unit when the first run finished without suspending, otherwise the
                // suspended marker.
                val scope = value as CoroutineScope?
                return (create(completion as Resumable?, scope) as CoroutineTask2).invokeSuspend(Result.success(b))
            }
        }
    }

    /**
     * Copies the argument fields into a new instance of the same case. The value argument, the
     * scope, is kept only by case 2; every other case drops it.
     */
    override fun create(continuation: Resumable?, value: Any?): Resumable {
        val r = thirdArg
        when (caseIndex.toInt()) {
            2 -> {
                val task = CoroutineTask2(secondArg as AppComponents?, r as ChannelInfo?, continuation, 2)
                // The first run sets firstArg back to null before calling loadSeries.
                task.firstArg = value
                return task
            }
            3 -> return CoroutineTask2(firstArg as AppComponents?, secondArg as String?, r as EpisodeItem?, continuation, 3)
            4 -> return CoroutineTask2(firstArg as String?, secondArg as HistoryEntry?, r as AppComponents?, continuation, 4)
            // Case 11 starts with firstArg null; the body later stores the cache there.
            11 -> return CoroutineTask2(secondArg as ExoPlayer?, r as ValueHolder?, continuation, 11)
            12 -> return CoroutineTask2(firstArg as ExoPlayer?, secondArg as ValueHolder?, r as ValueHolder?, continuation, 12)
            else -> throw IllegalStateException("CoroutineTask2 $caseIndex")
        }
    }

    /**
     * In each case the first entry checks result, sets started and calls a suspending function
     * with this as continuation. If that call returns the suspended marker, so does this method.
     * The later resume re-enters here with started true and the callee's value or exception in
     * result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Locals do not survive a suspension, so these are only used after the last suspension
        // point. They hold the chosen episode index (-1 while none is chosen), the count of
        // already-watched episodes and case 12's return value.
        var targetIndex = -1
        var olderCount = 0
        var outcome: Any? = null
        when (caseIndex.toInt()) {
            // Case 2 loads the series for the item and, if it has episodes, adds a history entry
            // and bumps the refresh counter. No failure here reaches the caller as a message.
            2 -> {
                val item = thirdArg as ChannelInfo?
                val controller = secondArg as AppComponents?
                firstArg as CoroutineScope?
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val wasStarted = started
                val loadOutcome: Any?
                if (!wasStarted) {
                    result.getOrThrow()
                    loadOutcome = try {
                        val repository = controller!!.vodCatalogue
                        firstArg = null
                        // Set before loadSeries so that a resume after suspension takes the other
                        // branch and reads the loaded series from result.
                        started = true
                        val loaded = repository.loadSeries(item!!, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                        loaded as SeriesDetails?
                    } catch (e: Throwable) {
                        // Any throwable from the load becomes a Failure instead of propagating.
                        Failure(e)
                    }
                } else {
                    if (!wasStarted) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    loadOutcome = try {
                        result.getOrThrow() as SeriesDetails?
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                }
                // A Failure maps to null, so a failed load, like an empty one, ends the case with
                // Unit and writes nothing.
                val details = (if (loadOutcome is Failure) null else loadOutcome) as SeriesDetails?
                if (details != null) {
                    val episodes = details.episodes
                    // A series with no episodes adds no history entry. The entry records the last
                    // episode as seen: the series is seen up to there, and what comes after is new.
                    val lastEpisode = episodes.lastOrNull()
                    if (lastEpisode != null) {
                        val loadedItem = details.info
                        val preferredImage = loadedItem.backdrop
                        // The entry records the current wall-clock time. The alternate image is
                        // used when present, otherwise the main image.
                        controller!!.cacheStore.addEpisode(EpisodeItem(item!!.id, loadedItem.title,
                                if (preferredImage == null) loadedItem.image else preferredImage,
                                lastEpisode.season, lastEpisode.episode,
                                System.currentTimeMillis(), 0, null, false, 0L, episodes.size))
                        // Runs only after an entry was added: reads the counter and writes one
                        // more, for example 4 becomes 5.
                        controller.setRefreshCount(controller.refreshCounter.count() + 1)
                    }
                }
                return Unit
            }
            // Case 3 loads the series by the id string in secondArg, picks an episode from the
            // history entry, then opens the detail screen and, when an episode was picked, the
            // player.
            3 -> {
                val entry = thirdArg as EpisodeItem?
                val controller = firstArg as AppComponents?
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val wasStarted = started
                var error: Exception? = null
                var loaded: Any? = null
                if (wasStarted) {
                    if (!wasStarted) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        loaded = result.getOrThrow()
                    } catch (e: Exception) {
                        error = e
                    }
                } else {
                    result.getOrThrow()
                    try {
                        val repository = controller!!.vodCatalogue
                        // The request takes only the id, type, title and image from the entry; the
                        // other arguments are nulls, zeros or fixed values.
                        val request = ChannelInfo(secondArg as String, MediaType.SERIES, entry!!.title, entry.image,
                                null, null, null, null, null, null, 0, 0L, null, 0.0f, null, null, 0, null, 262128)
                        started = true
                        loaded = repository.loadSeries(request, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        // Only Exception is caught. A caught error skips navigation and is shown
                        // in the toast below.
                        error = e
                    }
                }
                if (error == null) {
                    try {
                        // details!! throws when the load produced null, and that exception also
                        // ends in the toast.
                        val details = loaded as SeriesDetails?
                        val episodes = details!!.episodes
                        val allEpisodes = details.episodes
                        val item = details.info
                        // Scans for the episode whose id equals the entry's firstNew, leaving
                        // index -1 when none matches.
                        val iterator = episodes.iterator()
                        var index = 0
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1
                                break
                            }
                            if ((iterator.next() as Episode?)!!.id.equals(entry!!.firstNew)) {
                                break
                            }
                            index++
                        }
                        // A -1 position becomes null so the fallback search below runs.
                        var found: Int? = index
                        if (found!! < 0) {
                            found = null
                        }
                        if (found == null) {
                            // No exact match: pick the first episode after the last watched one.
                            for (episode in allEpisodes as List<Episode>) {
                                val season = episode.season
                                val watchedSeason = entry!!.season
                                // An episode counts as watched when its season is earlier, or it
                                // is in the same season at or before the watched episode. Example:
                                // watched S1E3, list S1E1, S1E2, S1E3, S2E1 counts 3 and picks
                                // index 3, which is S2E1.
                                if (season <= watchedSeason && (season != watchedSeason || episode.episode <= entry.episode)) {
                                    olderCount++
                                    continue
                                }
                                // Every episode before this one was counted, so olderCount is
                                // exactly this episode's index in the list.
                                targetIndex = olderCount
                                break
                            }
                        } else {
                            targetIndex = found
                        }
                        // When every episode is already watched, targetIndex stays -1 and only the
                        // detail screen opens. Otherwise the player is pushed on top of it,
                        // starting at position 0.
                        if (targetIndex >= 0) {
                            controller!!.navigate(DetailScreen(item))
                            controller.navigate(PlayerScreen(PlaybackQueue(details.info, allEpisodes, targetIndex, 0L)))
                        } else {
                            controller!!.navigate(DetailScreen(item))
                        }
                    } catch (e: Exception) {
                        error = e
                    }
                }
                if (error != null) {
                    // Duration 1 is Toast.LENGTH_LONG. Load errors and selection errors both end
                    // here, and Unit is returned either way.
                    Toast.makeText(controller!!.context, "Impossible de charger la s\u00e9rie : " + error.message, 1).show()
                }
                return Unit
            }
            // Case 4 loads the series by the id string in firstArg, finds the saved episode, and
            // opens the detail screen and then the player at the saved position.
            4 -> {
                val resumeEntry = secondArg as HistoryEntry?
                val controller = thirdArg as AppComponents?
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val wasStarted = started
                var error: Exception? = null
                var loaded: Any? = null
                if (wasStarted) {
                    if (!wasStarted) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        loaded = result.getOrThrow()
                    } catch (e: Exception) {
                        error = e
                    }
                } else {
                    result.getOrThrow()
                    val request = ChannelInfo(firstArg as String, MediaType.SERIES, resumeEntry!!.title, resumeEntry.image,
                            null, null, null, null, null, null, 0, 0L, null, 0.0f, null, null, 0, null, 262128)
                    try {
                        val repository = controller!!.vodCatalogue
                        started = true
                        loaded = repository.loadSeries(request, this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        error = e
                    }
                }
                if (error == null) {
                    try {
                        val details = loaded as SeriesDetails?
                        val episodes = details!!.episodes
                        val allEpisodes = details.episodes
                        val iterator = episodes.iterator()
                        var index = 0
                        // Looks the episode up by the saved episodeId; targetIndex stays -1 when
                        // no episode matches.
                        while (iterator.hasNext()) {
                            if ((iterator.next() as Episode?)!!.id.equals(resumeEntry!!.episodeId)) {
                                targetIndex = index
                                break
                            }
                            index++
                        }
                        // A missing episode falls back to index 0, and the saved position pos is
                        // still passed with it.
                        val startIndex = if (targetIndex < 0) 0 else targetIndex
                        // An empty episode list opens no screen and shows no toast.
                        if (!allEpisodes.isEmpty()) {
                            controller!!.navigate(DetailScreen(details.info))
                            controller.navigate(PlayerScreen(PlaybackQueue(details.info, allEpisodes, startIndex, resumeEntry!!.pos)))
                        }
                    } catch (e: Exception) {
                        error = e
                    }
                }
                if (error != null) {
                    Toast.makeText(controller!!.context, "Impossible de charger la s\u00e9rie : " + error.message, 1).show()
                }
                return Unit
            }
            11 -> {
                // Polls once a second until the average byte rate of the stream is known.
                val a = UnitValue.INSTANCE
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val wasStarted = started
                val cache: StreamCache?
                if (wasStarted) {
                    if (!wasStarted) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    cache = firstArg as StreamCache?
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // First entry returns Unit at once when the holder has no cache or its
                    // byteRate is already non-zero, so no polling starts.
                    cache = (thirdArg as ValueHolder?)!!.getValue() as StreamCache?
                    if (cache == null || cache.byteRate != 0L) {
                        return a
                    }
                    // Kept in firstArg because locals are lost across a suspension; the resume
                    // branch reads it back from there.
                    firstArg = cache
                    started = true
                    // If the delay completes without suspending, execution falls straight into the
                    // loop.
                    if (Delays.delay(1000L, this) === suspended) {
                        return suspended
                    }
                }
                do {
                    // Each pass reads the player's duration and the cache's downloadedBytes, the
                    // latter under the cache lock.
                    val duration = (secondArg as ExoPlayer? as PlayerBase?)!!.durationMs()
                    val downloaded = synchronized(cache!!.lock) {
                        cache.downloadedBytes
                    }
                    if (duration > 0L && downloaded > 0L) {
                        // Bytes times 1000 over milliseconds gives bytes per second. Integer
                        // division can give 0, for example 500 bytes over 600000 ms, which keeps
                        // the loop polling.
                        cache.byteRate = downloaded * 1000L / duration
                    }
                    // Returns Unit only once a non-zero rate is stored in the cache, where case 12
                    // also reads it; otherwise the loop waits another second.
                    if (cache.byteRate != 0L) {
                        return a
                    }
                    firstArg = cache
                    started = true
                } while (Delays.delay(1000L, this) !== suspended)
                // Reached only when a delay suspended; the next resume takes the started branch
                // and continues the loop.
                return suspended
            }
            12 -> {
                // Logs the playback buffer and cache state once a minute while playing.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    started = true
                    // The first status line comes only after a full minute.
                    if (Delays.delay(60000L, this) === suspended) {
                        val pending: Any? = suspended
                        return pending
                    }
                }
                do {
                    // Nothing is logged while the player is not playing, but the one-minute wait
                    // still repeats.
                    val player = firstArg as ExoPlayer? as PlayerBase?
                    if (player!!.playing()) {
                        // Truncated to whole seconds: for example, 45800 ms buffered minus 12300
                        // ms position gives 33 s.
                        val bufferedSeconds = (player.bufferedPositionMs() - player.positionMs()) / 1000L
                        // The cache is checked first, so live-session details are logged only when
                        // there is no cache.
                        val cache = (secondArg as ValueHolder?)!!.getValue() as StreamCache?
                        val live = (thirdArg as ValueHolder?)!!.getValue() as LiveSession?
                        if (cache != null) {
                            val duration = player.durationMs()
                            val downloaded = synchronized(cache.lock) {
                                cache.downloadedBytes
                            }
                            if (duration > 0L && downloaded > 0L) {
                                // Refreshes the rate with the same formula as case 11.
                                cache.byteRate = downloaded * 1000L / duration
                            }
                            val byteRate = cache.byteRate
                            // Minutes of media the disk holds at this rate, or -1 when the rate is
                            // unknown. For example, 150,000,000 bytes at 250,000 B/s is 600 s, or
                            // 10 min.
                            val cachedMinutes = if (byteRate > 0L) cache.diskBytes() / byteRate / 60L else -1L
                            val log = AppLog
                            // 1048576 is 1024 times 1024, so this is whole mebibytes.
                            val diskMegabytes = cache.diskBytes() / 1048576L
                            val minutesText = if (cachedMinutes >= 0L) " (\u2248 " + cachedMinutes + " min)" else ""
                            // Shifting left by 3 multiplies by 8, giving bits, and dividing by
                            // 1000 gives kb/s. For example, 250,000 B/s becomes 2000 kb/s.
                            val serverKbps = (cache.serverByteRate shl 3) / 1000L
                            val videoKbps = (byteRate shl 3) / 1000L
                            val reconnects = cache.reconnects
                            log.log(Texts.builder("\u00e9tat : r\u00e9serve m\u00e9moire ", bufferedSeconds, "s, disque ").append(diskMegabytes)
                                    .append(" Mo").append(minutesText).append(", serveur ").append(serverKbps)
                                    .append(" kb/s, vid\u00e9o ").append(videoKbps).append(" kb/s, reconnexions ")
                                    .append(reconnects).toString())
                        } else if (live != null) {
                            val log = AppLog
                            val liveOffset = player.liveOffsetMs()
                            // That one offset value is treated as no offset and logged as a margin
                            // of 0 s.
                            var margin: Long? = liveOffset
                            if (margin!! == -9223372036854775807L) {
                                margin = null
                            }
                            val marginSeconds = (if (margin != null) margin else 0L) / 1000L
                            var duration = player.durationMs()
                            // A negative duration is clamped to 0. Otherwise minutes are
                            // truncated, for example 754000 ms gives 12 min.
                            if (duration < 0L) {
                                duration = 0L
                            }
                            val recordedMinutes = duration / 60000L
                            log.log(Texts.builder("\u00e9tat direct : marge ", marginSeconds, "s, r\u00e9serve m\u00e9moire ")
                                    .append(bufferedSeconds).append("s, enregistr\u00e9 ").append(recordedMinutes).append(" min")
                                    .toString())
                        } else {
                            // Without a cache or a live session, only the buffer is logged.
                            AppLog.log("\u00e9tat : r\u00e9serve m\u00e9moire " + bufferedSeconds + "s")
                        }
                    }
                    // Marks the resume path before each wait so the first-entry branch does not
                    // run again.
                    started = true
                } while (Delays.delay(60000L, this) !== suspended)
                // The loop exits only through a suspended delay, so this case never returns Unit.
                // It ends only by an exception, such as a failed result passed on resume.
                outcome = suspended
                return outcome
            }
            else -> throw IllegalStateException("CoroutineTask2 $caseIndex")
        }
    }
}
