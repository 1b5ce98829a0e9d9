/*
 * Runs several small suspend bodies of one coroutine class, picked by kind: polling player state
 * every 400 ms, hiding an overlay after 3.5 s, jumping to a numbered entry after typed digits,
 * requesting focus after a short wait, loading and caching media lists, recording search history,
 * and loading series details on the IO dispatcher. A caller builds one instance holding the
 * captured values. invoke has create copy those values into a fresh instance bound to the
 * completion, then runs invokeSuspend on that copy. Each body sets started just before its
 * suspending call, so a resume enters the branch that skips the setup already done. The
 * MutableValue and MutableIntValue arguments are shared state that the bodies read and write.
 */
package unnamed

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers

import java.util.ArrayList

// A single suspend block class shared by several call sites: kind selects the body,
// first..fourth hold the captured values and started records that the body has suspended once.
// (The app's kinds 4, 6 to 8 and 10 to 12 are built; the others wait under src/pending.)
class CoroutineStateMachine : SuspendLambdaBase, BiCallable {
    /**
     * Starts false on every new instance; each body sets it to true just before the call that may
     * suspend, and on the next invokeSuspend a true value sends the body down its resume path.
     */
    @JvmField var started: Boolean = false
    /**
     * Chosen by the caller and copied by create; invoke, create and invokeSuspend all branch on
     * it, and a kind none of them handles throws IllegalArgumentException naming the kind.
     */
    @JvmField val kind: Byte
    @JvmField var second: Any? = null
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField var first: Any? = null

    /**
     * Used by create for kinds 6, 7, 8 and 12, whose first value is captured by the caller rather
     * than taken from the receiver.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves first null; create then sets first to the receiver for kinds 4 and 10, while kind 11
     * uses first only to keep its cache key across the theme load.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The receiver is the scope; create copies the captured values into a fresh instance bound to
     * completion, and that instance's body is started with a successful Unit result, whose value,
     * either a result or the suspended marker, is returned.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = this.kind
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        return when (kind.toInt()) {
            // The kind 6 body returns only the suspended marker or throws, because its polling
            // loop has no other exit, so invoke reports suspended directly.
            6 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
                suspended
            }
            7 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            8 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            4 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            11 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            12 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            10 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }


    /**
     * Builds the instance that actually runs: each kind's captured values are cast to the types
     * its body reads, so a value of the wrong type fails here with ClassCastException before any
     * work; kinds 4 and 10 store the receiver scope in first, and kind 8 passes its first value
     * uncast because its body tests the type itself.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val kind = this.kind
        val fourth = this.fourth
        val third = this.third
        return when (kind.toInt()) {
            6 -> CoroutineStateMachine(this.first as ExoPlayer?, second as MutableValue?, third as MutableValue?, fourth as MutableValue?, completion, 6)
            7 -> CoroutineStateMachine(this.first as MutableValue?, second as MutableValue?, third as MutableValue?, fourth as MutableValue?, completion, 7)
            8 -> CoroutineStateMachine(this.first, second as MutableValue?, third as MutableIntValue?, fourth as MutableIntValue?, completion, 8)
            4 -> {
                val task = CoroutineStateMachine(second as KeyedStateMap?, third as List<*>?, fourth as FocusTarget?, completion, 4)
                task.first = value
                task
            }
            11 -> CoroutineStateMachine(second as MediaKind?, third as String?, fourth as MediaRepository?, completion, 11)
            12 -> CoroutineStateMachine(this.first as ContentController?, second as MutableValue?, third as MutableValue?, fourth as MutableValue?, completion, 12)
            10 -> {
                val task = CoroutineStateMachine(second as ContentController?, third as SeriesDetails?, fourth as SeasonDetails?, completion, 10)
                task.first = value
                task
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }


    /**
     * Holds every body; the locals declared before the when are shared scratch space, and out is
     * what a body returns unless it returns directly.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        var i = 0
        var integer: Int? = null
        var list: List<*>? = null
        var out: Any? = null
        when (kind.toInt()) {
            6 -> {
                val player = first as ExoPlayer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started && !started) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    // A failed result is rethrown before polling, both on the first call and each
                    // time the 400 ms delay resumes the body.
                    ResultChecks.throwOnFailure(result)
                    // Each pass publishes the playing flag, the position and the buffered position
                    // into the three shared values, then waits 400 ms; the loop repeats only when
                    // the delay finishes without suspending, otherwise the body returns suspended
                    // and the next resume runs this branch again from the top of the loop.
                    do {
                        val playing = second as MutableValue
                        val impl = player as PlayerImpl
                        playing.setValue(impl.isPlaying())
                        val position = third as MutableValue
                        var currentPosition = impl.currentPosition()
                        // Negative positions are published as 0, e.g. -250 becomes 0.
                        if (currentPosition < 0L) {
                            currentPosition = 0L
                        }
                        position.setValue(currentPosition)
                        (fourth as MutableValue).setValue(impl.bufferedPosition())
                        this.started = true
                    } while (Delays.delay(400L, this) != suspended)
                    out = suspended
                }
                return out
            }
            7 -> {
                val visible = first as MutableValue
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                // Resume path: the 3500 ms wait has passed, so the visible flag is cleared without
                // checking the conditions again.
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                    visible.setValue(false)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The hide timer starts only when first and second are both true and the
                    // String in third and the Long in fourth are both null; otherwise the body
                    // ends at once and leaves the flag unchanged.
                    if ((visible.getValue() as Boolean) && ((second as MutableValue).getValue() as Boolean)
                            && ((third as MutableValue).getValue() as String?) == null
                            && ((fourth as MutableValue).getValue() as Long?) == null) {
                        this.started = true
                        if (Delays.delay(3500L, this) == suspended) {
                            return suspended
                        }
                        visible.setValue(false)
                    }
                }
                out = UnitValue.INSTANCE
                return out
            }
            8 -> {
                val unit = UnitValue.INSTANCE
                val state = first
                val input = second as MutableValue
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // An empty input or a state that is not LoadedState ends the body at once,
                    // without waiting and without clearing the input.
                    if ((input.getValue() as String).length == 0 || state !is LoadedState) {
                        val done = unit
                        return done
                    }
                    this.started = true
                    // The input is read again after the 1500 ms wait, so the value at that moment,
                    // not at the start, selects the entry.
                    if (Delays.delay(1500L, this) == suspended) {
                        return suspended
                    }
                }
                // Non-numeric input gives null, which matches no entry.
                val number = StringParsing.toIntOrNull(input.getValue() as String)
                val isZero = Checks.areEqual(input.getValue() as String, "0")
                var index = -1
                // For any input other than exactly "0", i counts positions up to the first entry
                // whose number equals the parsed value, e.g. input "12" over entries numbered 10,
                // 11, 12 gives index 2; no match leaves index at -1.
                if (!isZero) {
                    for (entry in (state as LoadedState).items as List<MediaEntry>) {
                        val entryNumber = entry.number
                        if (number != null && entryNumber == number) {
                            index = i
                            break
                        }
                        i++
                    }
                } else {
                    // Input "0" reuses the index held in third, but only if it lies from 0 up to
                    // one less than the item count, e.g. with five items 3 selects 3 while 7
                    // selects nothing.
                    val current = (third as MutableIntValue).getIntValue()
                    if (current >= 0 && current < (state as LoadedState).items.size) {
                        integer = current
                        out = integer
                    }
                    if (out != null) {
                        index = integer!!
                    }
                }
                // The selected index in fourth changes only on a match, while the input is cleared
                // either way once the wait has run.
                if (index >= 0) {
                    (fourth as MutableIntValue).setIntValue(index)
                }
                input.setValue("")
                out = unit
                return out
            }
            4 -> {
                val scope = first as TaskScope?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val map = second as KeyedStateMap
                    // The lookup key is the id of the first entry in the list; a null or empty
                    // list leaves the key null, and the map is queried with null.
                    val entry = (third as List<*>?)?.firstOrNull() as MediaEntry?
                    if (entry != null) {
                        out = entry.id
                    }
                    // Without a value for that key in the map the body ends at once and focus is
                    // not requested.
                    if (map.get(out) == null) {
                        val unit = UnitValue.INSTANCE
                        return unit
                    }
                    this.first = scope
                    this.started = true
                    // Focus is requested only after a 150 ms wait, on this path or after resume.
                    if (Delays.delay(150L, this) == suspended) {
                        return suspended
                    }
                }
                val focus = fourth as FocusTarget?
                try {
                    // A null target throws here as well and is caught like a failed request.
                    focus!!.requestFocus()
                } catch (e: Throwable) {
                    // a failed focus request is ignored
                }
                out = UnitValue.INSTANCE
                return out
            }
            11 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                val key: String?
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    // On resume the cache key comes back from first, where the theme path stored
                    // it before suspending, and the result carries the theme's list.
                    key = first as String?
                    ResultChecks.throwOnFailure(result)
                    list = result.getOrThrow() as List<*>?
                    out = list
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The cache key joins the string forms of kind and category with a colon, e.g.
                    // a kind printing as SERIES and the category Action give SERIES:Action.
                    val mediaKind = second as MediaKind?
                    val category = third as String?
                    key = "$mediaKind:$category"
                    val repository = fourth as MediaRepository
                    // Reads and writes of the cache both lock the cache object, but the fetch
                    // below runs outside the lock, so two calls for one key may both fetch and the
                    // later put replaces the earlier.
                    val cached = synchronized(repository.cache) {
                        repository.cache.get(key) as PairValue?
                    }
                    if (cached != null) {
                        // An entry holds the store time in milliseconds and the list; a fresh hit
                        // is returned as is without renewing its time, e.g. stored at 1000 and
                        // read at 900999 it is fresh, while at 901000 it is not.
                        val storedAt = (cached.first as Number).toLong()
                        val entries = cached.second as List<*>?
                        // cached lists are reused for 15 minutes
                        if (System.currentTimeMillis() - storedAt < 900000L) {
                            return entries
                        }
                    }
                    // A category starting with theme: is loaded through the repository and may
                    // suspend; otherwise a logged-in repository filters the built-in demo rows,
                    // and a logged-out one fetches through a new client.
                    val isTheme = (third as String?)?.startsWith("theme:") == true
                    val repo = fourth as MediaRepository
                    if (!isTheme) {
                        if (repo.isLoggedIn) {
                            val localKind = second as MediaKind?
                            val localCategory = third as String?
                            val categories = DemoCatalog.buildHomeFeed().rows + DemoCatalog.buildKidsFeed().rows
                            val size = categories.size
                            var found: Any? = null
                            do {
                                // Scans the home rows, then the kids rows, for the first whose
                                // title equals the category; reaching the end yields null, also
                                // when there are no rows.
                                if (i >= size) {
                                    found = null
                                    break
                                }
                                found = categories.get(i)
                                i++
                            } while ((found as ListRow).title != localCategory)
                            val match = found as ListRow?
                            if (match != null) {
                                val entries = match.items
                                if (entries != null) {
                                    // Keeps only entries of the requested kind; the filtered list
                                    // may be empty, and it is then returned but not cached.
                                    val filtered = ArrayList<Any?>()
                                    list = filtered
                                    out = list
                                    for (element in entries) {
                                        if ((element as MediaEntry).kind == localKind) {
                                            filtered.add(element)
                                        }
                                    }
                                }
                            }
                            // No matching row, or a row without items, gives the EmptyEntries
                            // list.
                            if (out == null) {
                                list = EmptyEntries.INSTANCE
                                out = list
                            }
                        } else {
                            // Series categories load series and every other kind loads VOD
                            // streams; entries whose title AdultFilter blocks are dropped before
                            // AdultFilter.sort orders the rest.
                            val client = (fourth as MediaRepository).newClient()
                            val remoteKind = second as MediaKind?
                            val remoteCategory = third as String?
                            val found = if (remoteKind == MediaKind.SERIES) {
                                client.loadSeries(remoteCategory)
                            } else {
                                client.loadVodStreams(remoteCategory)
                            }
                            val visible = ArrayList<Any?>()
                            val size = found.size
                            while (i < size) {
                                val element = found.get(i)
                                i++
                                val entry = element as MediaEntry
                                if (!AdultFilter.isBlocked(entry.title)) {
                                    visible.add(element)
                                }
                            }
                            list = AdultFilter.sort(visible as List<ChannelInfo>)
                            out = list
                        }
                    } else {
                        val theme = (third as String).removePrefix("theme:")
                        // first keeps the key across the suspension so that the resume path can
                        // cache under it.
                        this.first = key
                        this.started = true
                        val loaded = repo.loadTheme(theme, this)
                        if (loaded == suspended) {
                            return suspended
                        }
                        list = loaded as List<*>?
                        out = list
                    }
                }
                val store = fourth as MediaRepository
                // Empty results (and none from a theme whose catalogue is being prepared) are not cached, so the next call fetches again.
                if (!list.isNullOrEmpty()) {
                    // The stored time is taken when the list is written, so the 15 minute window
                    // counts from the end of the fetch.
                    synchronized(store.cache) {
                        val cache = store.cache
                        val now = System.currentTimeMillis()
                        cache.put(key, PairValue(now, out))
                    }
                }
                return out
            }
            12 -> {
                val controller = first as ContentController?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                    // Resume path: the wait has ended, so the query in third as it stands now is
                    // recorded and the history snapshot published.
                    controller!!.searchHistory.record((third as MutableValue).getValue() as String?)
                    (fourth as MutableValue).setValue(controller.searchHistory.snapshot())
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Only a non-empty result list in second starts the 2000 ms wait; after it the
                    // query in third is added to the search history and the snapshot is published
                    // to fourth, while an empty list records nothing.
                    if (!((second as MutableValue).getValue() as List<*>).isEmpty()) {
                        this.started = true
                        if (Delays.delay(2000L, this) == suspended) {
                            return suspended
                        }
                        controller!!.searchHistory.record((third as MutableValue).getValue() as String?)
                        (fourth as MutableValue).setValue(controller.searchHistory.snapshot())
                    }
                }
                out = UnitValue.INSTANCE
                return out
            }
            10 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                val outcome: Any?
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    // On resume, a failure of the IO load is wrapped as a Failure instead of
                    // being thrown.
                    outcome = try {
                        ResultChecks.throwOnFailure(result)
                        result.getOrThrow() as PairValue?
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val controller = second as ContentController?
                    val request = third as SeriesDetails?
                    val listener = fourth as SeasonDetails?
                    outcome = try {
                        val repository = controller!!.vodCatalogue
                        val entry = request!!.info
                        val items = request.episodes
                        // The resume path reads no captured value, so first is cleared before
                        // suspending.
                        this.first = null
                        this.started = true
                        // The load task runs on Dispatchers.IO with the catalogue, the request's
                        // info and episodes and the listener; its PairValue comes back here
                        // directly or through resume.
                        val loaded = CoroutineBuilders.withContext(Dispatchers.IO, ScopedTask(repository, entry, items, listener, null, 8), this)
                        if (loaded == suspended) {
                            return suspended
                        }
                        loaded as PairValue?
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                }
                // A failure from either path is logged with its class simple name and at most the
                // first 60 characters of its message, a null message showing as the text null; the
                // body then returns null instead of throwing.
                val error = (outcome as? Failure)?.exception
                if (error != null) {
                    val log = AppLog
                    val simpleName = error.javaClass.simpleName
                    val message = error.message
                    log.log("version : recherche impossible (" + simpleName + " " +
                            (if (message != null) message.take(60) else null) + ")")
                }
                if (outcome !is Failure) {
                    out = outcome
                }
                return out
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
