/*
 * Runs several suspend bodies by hand. invoke() makes a fresh copy through create() and runs
 * invokeSuspend() on it with a success result, and invokeSuspend() switches on variant. Before
 * each suspending call, a body stores its locals in the shared untyped fields, sets started, and
 * returns COROUTINE_SUSPENDED if the callee suspends. On resumption the same method runs again
 * from the top, sees started, reads the fields back and takes the callee's value from result.
 * Bodies 1, 3 and 4 end by writing into a SeriesTracker or a ValueHolder, and body 2 ends in
 * updatePlayerState.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * State machine for five coroutine bodies chosen by variant (0–4). The untyped fields play
 * different roles per variant, so each constructor's assignments are the only record of which
 * field holds what.
 * (Variant 0, which no app code starts yet, waits under src/pending; 1 follows the series of the
 * new-episode tiles, 2 is the player's seek to the position chosen along the bar, 3 and 4 are the
 * series page's TMDB season info and cast line.)
 */
class SuspendRefreshJob : SuspendLambda, SuspendFunction2 {
    /**
     * False on the first entry into invokeSuspend(). It is set just before a suspending call, so
     * the next entry treats result as that call's value instead of starting over. It is never
     * cleared, so variant 1 uses its local resumed to tell a resumption apart from a later loop
     * turn.
     */
    @JvmField
    var started = false

    /**
     * Set once by whichever constructor ran. Both create() and invokeSuspend() branch on it, and
     * any value other than 1, 2 or 3 takes the variant 4 path.
     */
    @JvmField
    val variant: Byte

    /**
     * Variant 1 keeps the MediaViewModel here and variant 2 keeps the pending seek holder.
     * Variants 3 and 4 fill it with the output holder only just before suspending, and their
     * resumed path reads the output from here.
     */
    @JvmField
    var state: Any? = null

    /**
     * Only the constructors fill this val: the SeriesTracker for 1, a ValueHolder passed on to
     * updatePlayerState for 2, the output State for 3 and the SeriesDetails State for 4.
     */
    @JvmField
    val sink: Any?

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var source: Any? = null

    @JvmField
    var receiver: Any? = null

    /**
     * Casts value to CoroutineScope for every variant, so a value of another type fails with
     * ClassCastException before any body runs.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(completion as Continuation<Any?>?, value as CoroutineScope) as SuspendRefreshJob).invokeSuspend(Result.success(Unit))
    }

    /**
     * Each branch hands this instance's fields back to the matching constructor in its parameter
     * order, so the copy has the same field layout and its own saved progress. Variants 1, 3 and 4
     * store value in receiver. Variant 2 ignores value and passes its player as receiver instead.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (variant.toInt()) {
            1 -> SuspendRefreshJob(state as MediaViewModel, sink as SeriesTracker, completion)
                .also { it.receiver = value }
            2 -> SuspendRefreshJob(
                state as ValueHolder,
                source as LongArray,
                receiver as ExoPlayer,
                sink as ValueHolder,
                target as ValueHolder,
                extra as ValueHolder,
                completion,
            )
            3 -> SuspendRefreshJob(source as String?, target as MediaViewModel, extra as IntValue, sink as ValueHolder, completion)
                .also { it.receiver = value }
            else -> SuspendRefreshJob(source as String?, sink as ValueHolder, target as MediaViewModel, extra as ValueHolder, completion)
                .also { it.receiver = value }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (variant.toInt()) {
            1 -> {
                val tracker = sink as SeriesTracker
                val viewModel = state as MediaViewModel
                val scope = receiver as CoroutineScope
                val iterator: Iterator<TrackedSeries>
                val candidates: Collection<TrackedSeries>
                var current: TrackedSeries? = null
                var fetched: Any? = null
                // True only for the first loop turn after a resumption, so that turn handles the
                // fetched value instead of pulling another series.
                var resumed = started
                if (started) {
                    current = extra as TrackedSeries
                    iterator = target as Iterator<TrackedSeries>
                    candidates = source as List<TrackedSeries>
                    // On resumption the loaded details arrive in result. A failure there becomes
                    // null just like a failure thrown before suspending, while a
                    // CancellationException is rethrown.
                    fetched = runCatching {
                        ResultChecks.throwOnFailure(result)
                        result.getOrNull()
                    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                } else {
                    ResultChecks.throwOnFailure(result)
                    val libraryIds = ArrayList<String>()
                    // History entries without a seriesId are skipped. The set of the rest is used
                    // below to leave library series out.
                    for (entry in viewModel.historyStore.getEntries() as Iterable<LibraryEntry>) {
                        val seriesId = entry.seriesId
                        if (seriesId != null) {
                            libraryIds.add(seriesId)
                        }
                    }
                    val librarySet = libraryIds.toSet()
                    // Only series outside the library that were not checked within the last 20 hours.
                    val tracked = tracker.getEpisodes()
                    val stale = ArrayList<TrackedSeries>()
                    val count = tracked.size
                    var index = 0
                    while (index < count) {
                        val series = tracked[index]
                        index++
                        if (!librarySet.contains(series.id) && System.currentTimeMillis() - series.lastCheckedAt > 72000000L) {
                            stale.add(series)
                        }
                    }
                    // At most 15 stale series are fetched per run. The rest keep their old
                    // lastCheckedAt, so they still count as stale on a later run.
                    val limited = stale.take(15)
                    iterator = limited.iterator()
                    // candidates keeps the limited list so the end of the loop can tell whether
                    // any series was checked at all.
                    candidates = limited
                }
                while (true) {
                    if (!resumed) {
                        if (!iterator.hasNext()) {
                            // The refresh counter goes up by one per run, and only when at least
                            // one series was checked and the tracker is the same object as
                            // viewModel.cacheStore. A run with no stale series changes nothing.
                            if (!candidates.isEmpty() && tracker === viewModel.cacheStore) {
                                viewModel.setRefreshCount(viewModel.refreshCounter.count() + 1)
                            }
                            return unit
                        }
                        val next = iterator.next()
                        current = next
                        // A failed fetch becomes null through runCatching, so one bad series does
                        // not end the loop; a cancelled job ends it.
                        fetched = runCatching {
                            val repository = viewModel.vodCatalogue
                            val item = ChannelInfo(next.id, MediaType.SERIES, next.title, next.image)
                            // Progress is saved before the call because resumption re-enters invokeSuspend()
                            // from the top.
                            receiver = scope
                            source = candidates
                            target = iterator
                            extra = next
                            started = true
                            val details = repository.loadSeries(item, this)
                            if (details === suspended) return suspended
                            details
                        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                    }
                    resumed = false
                    val series = current as TrackedSeries
                    val details = fetched as? SeriesDetails
                    // A series whose fetch failed is still written back with lastCheckedAt set to
                    // now, with all its other values copied unchanged, so it is not picked again
                    // until it turns stale.
                    if (details == null) {
                        tracker.addEpisode(series.copy(lastCheckedAt = System.currentTimeMillis()))
                        continue
                    }
                    val episodes = details.episodes
                    val size = episodes.size
                    val known = series.knownEpisodeCount
                    val lastSeason = series.lastSeason
                    val newEpisodes: List<Episode>
                    // New episodes are looked for only when the series already had a known count
                    // above zero and the fetched list is longer. Example: known 10 and 12 fetched
                    // episodes leads to a scan. A first check with known 0 records no new
                    // episodes.
                    if (known > 0 && size - known > 0) {
                        val newer = ArrayList<Episode>()
                        newEpisodes = newer
                        for (episode in episodes) {
                            val season = episode.season
                            // Keeps episodes past the last seen one, meaning a later season or the
                            // same season with a higher episode number. Example with lastSeason 2
                            // and lastEpisode 5: S2E6 and S3E1 are kept, while S2E5 and S1E9 are
                            // skipped.
                            if (season <= lastSeason && (season != lastSeason || episode.episode <= series.lastEpisode)) {
                                continue
                            }
                            newer.add(episode)
                        }
                    } else {
                        newEpisodes = emptyList()
                    }
                    val now = System.currentTimeMillis()
                    val newCount = newEpisodes.size
                    // latest and first are both the first kept episode, in the order
                    // details.episodes lists them.
                    val latest = newEpisodes.firstOrNull()
                    val latestId = latest?.id
                    val first = newEpisodes.firstOrNull()
                    // False when there are no new episodes. Example: lastSeason 2 and a first new
                    // episode in season 3 gives true.
                    val newSeason = if (first != null) first.season > lastSeason else false
                    val item = details.info
                    // Falls back to the tracked title when the fetched info has none.
                    var title: String? = item.title
                    if (title == null) {
                        title = item.title
                        if (title == null) {
                            title = series.title
                        }
                    }
                    // newEpisodesSince is stamped with the current time only when new episodes
                    // appear on a series whose previous newEpisodeCount was 0. Otherwise the
                    // earlier stamp is kept, even when no new episodes are found this time.
                    tracker.addEpisode(
                        series.copy(
                            title = title,
                            lastCheckedAt = now,
                            newEpisodeCount = newCount,
                            latestEpisodeId = latestId,
                            hasNewSeason = newSeason,
                            newEpisodesSince = if (!newEpisodes.isEmpty() && series.newEpisodeCount == 0) {
                                System.currentTimeMillis()
                            } else {
                                series.newEpisodesSince
                            },
                        )
                    )
                }
            }
            2 -> {
                val pending = state as ValueHolder
                // On resumption the wait is over, and control falls through to updatePlayerState
                // with the holders saved in the fields.
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // pending is read here and again after the wait: a value cleared meanwhile (a later
                    // button) stops the update below.
                    if ((pending.value as Long?) == null) {
                        return unit
                    }
                    // Set before the wait so the resumed entry skips both the null check and the
                    // wait.
                    started = true
                    if (Delays.delay(1600L, this) === suspended) {
                        return suspended
                    }
                }
                // Every argument comes from a field, so the direct path and the resumed path make
                // the same call.
                updatePlayerState(source as LongArray, receiver as ExoPlayer, pending, sink as ValueHolder, target as ValueHolder, extra as ValueHolder)
                return unit
            }
            3 -> {
                val output: ValueHolder
                val loaded: Result<Map<*, *>?>
                if (started) {
                    output = state as ValueHolder
                    loaded = runCatching {
                        ResultChecks.throwOnFailure(result)
                        result.getOrNull() as Map<*, *>?
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // With no key the body ends without writing, so the output keeps its previous
                    // value.
                    val key = source as String? ?: return unit
                    val viewModel = target as MediaViewModel
                    val page = extra as IntValue
                    output = sink as ValueHolder
                    loaded = runCatching {
                        val repository = viewModel.vodCatalogue
                        val pageIndex = page.intValue
                        // The output is saved in state because that is the only field the resumed
                        // path reads.
                        receiver = null
                        state = output
                        started = true
                        // The page load runs on Dispatchers.IO. A returned value that is not the
                        // suspended marker is cast to a map right away.
                        val map = startWith(this) { withContext(Dispatchers.IO, PagedLoadTask(repository, key, pageIndex, null) as suspend CoroutineScope.() -> Any?) }
                        if (map === suspended) return suspended
                        map as Map<*, *>?
                    }
                }
                // A run cancelled for newer keys writes nothing: the newer run writes.
                if (loaded.exceptionOrNull() is CancellationException) return unit
                // Any failure other than cancellation, including a failed cast, writes an empty
                // map. A successful null result writes null.
                output.value = loaded.getOrElse { emptyMap<Any?, Any?>() }
                return unit
            }
            else -> {
                val output: ValueHolder
                val loaded: Result<String?>
                if (started) {
                    output = state as ValueHolder
                    loaded = runCatching {
                        ResultChecks.throwOnFailure(result)
                        result.getOrNull() as String?
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    output = extra as ValueHolder
                    val detailsState = sink as ValueHolder
                    // A non-blank cast already held in the details holder is written straight to
                    // the output without any fetch.
                    val details = detailsState.value as SeriesDetails?
                    if (details != null) {
                        val text = details.cast
                        // Servers send an empty cast for a series they know none of: TMDB's is asked then.
                        if (!text.isNullOrBlank()) {
                            output.value = text
                            return unit
                        }
                    }
                    val key = source as String?
                    if (key == null) {
                        output.value = null
                        return unit
                    }
                    val viewModel = target as MediaViewModel
                    loaded = runCatching {
                        val repository = viewModel.vodCatalogue
                        receiver = null
                        state = output
                        started = true
                        // The cast is fetched through BackgroundTask with the key on
                        // Dispatchers.IO. On resumption the result is cast to String inside
                        // runCatching.
                        val text = startWith(this) { withContext(Dispatchers.IO, BackgroundTask(repository, key, null, 11.toByte()) as suspend CoroutineScope.() -> Any?) }
                        if (text === suspended) return suspended
                        text as String?
                    }
                }
                if (loaded.exceptionOrNull() is CancellationException) return unit
                // A failure other than cancellation writes null, the same as an empty reply.
                output.value = loaded.getOrNull()
                return unit
            }
        }
    }

    constructor(
        firstArg: ValueHolder,
        fifthArg: LongArray,
        scope: ExoPlayer,
        secondArg: ValueHolder,
        thirdArg: ValueHolder,
        fourthArg: ValueHolder,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        // Variant 2 keeps no coroutine scope: create() passes receiver as the player instead of storing
        // the incoming value.
        variant = 2
        state = firstArg
        source = fifthArg
        receiver = scope
        sink = secondArg
        target = thirdArg
        extra = fourthArg
    }

    /**
     * Leaves receiver, source, target and extra null. create() then stores the scope in receiver,
     * and invokeSuspend() fills the others before its first suspension.
     */
    constructor(viewModel: MediaViewModel, tracker: SeriesTracker, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 1
        state = viewModel
        sink = tracker
    }

    /**
     * The output is typed State<*> here but cast to ValueHolder in invokeSuspend(), so a State
     * that is not a ValueHolder fails only when the body runs.
     */
    constructor(key: String?, viewModel: MediaViewModel, page: IntValue, output: State<*>, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 3
        source = key
        target = viewModel
        extra = page
        sink = output
    }

    /**
     * details and output are typed State<*> but cast to ValueHolder in invokeSuspend(), so any
     * other State fails when the body runs.
     */
    constructor(key: String?, details: State<*>, viewModel: MediaViewModel, output: State<*>, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 4
        source = key
        sink = details
        target = viewModel
        extra = output
    }
}
