/*
 * Runs coroutine bodies as resumable objects, and the branch is picked by caseIndex. invoke starts
 * a body: it asks create for a fresh instance of the same case, bound to the given completion, and
 * then runs that instance's first step through invokeSuspend. Each instance keeps its captured
 * values in firstArg, secondArg and thirdArg, and the started flag tells a first step apart from a
 * resume. A first step does its work and sets started before the suspending call it makes. If that
 * call returns the suspended marker, the step returns the marker too, and the later resume only
 * checks the result for failure and finishes. Cases 8 and 0 build on the others: case 8 wraps case
 * 7, and the default case hands off to an OffsetTask.
 */
package unnamed

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.CancellationException

/** The library bodies of CoroutineTask2 (cases 0, 1, 5 to 10 and 13 to 18), which no app code starts. */
class CoroutineTask2 : SuspendBlock, BiCallable {
    /**
     * Case 10 reads the channel from thirdArg on its first run.
     */
    constructor(channel: EventChannel?, continuation: Resumable?) : super(2, continuation) {
        // Only thirdArg is filled here. Case 10 later reuses firstArg and secondArg to keep the
        // channel and its iterator across suspensions.
        this.caseIndex = 10
        this.thirdArg = channel
    }

    /**
     * Starts a new run. create binds value and completion to a fresh instance, then invokeSuspend
     * runs that instance's first step with Unit as its result. Only cases 1, 7, 15 and 16 have a
     * branch here, and each casts value to the type that its case reads from firstArg.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val b = UnitValue.INSTANCE

        // The same caseIndex that picks the branch here also picks the constructor that create
        // uses below.
        when (caseIndex.toInt()) {
            1 -> {
                // For case 1 the state scope becomes the new instance's firstArg, and the flow
                // collector receives it there.
                val scope = value as StateScope?
                return (create(completion as Resumable?, scope) as CoroutineTask2).invokeSuspend(b)
            }
            // Cases 7 and 16 both receive a GestureEvent.
            7, 16 -> {
                // Case 7 raises an activity flag around its block. Case 16 first records the event
                // on the gesture session.
                val event = value as GestureEvent?
                return (create(completion as Resumable?, event) as CoroutineTask2).invokeSuspend(b)
            }
            15 -> {
                // Case 15 later passes this scope, together with the session, into the handler
                // that collects the input.
                val gestureScope = value as GestureScope?
                return (create(completion as Resumable?, gestureScope) as CoroutineTask2).invokeSuspend(b)
            }
        }
    }

    /**
     * Each start gets a new instance of the same case, with the captured slots copied and
     * continuation as its completion. Cases 1, 6, 7 and 13 to 18 put value in firstArg. Cases 0,
     * 5, 8, 9 and the default copy the existing firstArg, and case 10 takes only the channel, so
     * for all of these value is dropped.
     */
    override fun create(continuation: Resumable?, value: Any?): Resumable {
        // Every case passes thirdArg as the last captured value, so it is read once here.
        val r = thirdArg
        when (caseIndex.toInt()) {
            // Case 0 keeps its sink, its event and an optional callback in all three slots.
            0 -> return CoroutineTask2(firstArg as EventSink?, secondArg as PrimaryEvent?, r as Callback?, continuation, 0)
            1 -> {
                val task = CoroutineTask2(secondArg as WatchedValue?, r as StateHolder?, continuation, 1)
                // Setting firstArg after construction replaces the slot that the constructor left
                // for the invocation value.
                task.firstArg = value
                return task
            }
            5 -> return CoroutineTask2(firstArg as BringIntoViewHost?, secondArg as LayoutHandle?, r as BoundsSource?, continuation, 5)
            6 -> {
                val task = CoroutineTask2(secondArg as ValueSink?, r as ChannelSource?, continuation, 6)
                task.firstArg = value
                return task
            }
            7 -> {
                val task = CoroutineTask2(secondArg as ActivityState?, r as BiCallable?, continuation, 7)
                task.firstArg = value
                return task
            }
            // Case 8 carries the ActivityState, the priority and the block. It builds its case 7
            // task itself when it runs.
            8 -> return CoroutineTask2(firstArg as ActivityState?, secondArg as MutationPriority?, r as BiCallable?, continuation, 8)
            9 -> return CoroutineTask2(firstArg as EventSink?, secondArg as SecondaryEvent?, r as Callback?, continuation, 9)
            // Only the channel carries over. A fresh iterator is made on the new instance's first
            // step.
            10 -> return CoroutineTask2(r as EventChannel?, continuation)
            13 -> {
                val task = CoroutineTask2(secondArg as WorkerPool?, r as WorkRequest?, continuation, 13)
                task.firstArg = value
                return task
            }
            14 -> {
                val task = CoroutineTask2(secondArg as TaskRunner?, r as RunInput?, continuation, 14)
                task.firstArg = value
                return task
            }
            15 -> {
                val task = CoroutineTask2(secondArg as InputSource?, r as GestureSession?, continuation, 15)
                task.firstArg = value
                return task
            }
            16 -> {
                val task = CoroutineTask2(secondArg as GestureSession?, r as BiCallable?, continuation, 16)
                task.firstArg = value
                return task
            }
            17 -> {
                val task = CoroutineTask2(secondArg as ObservedState?, r as ValueTarget?, continuation, 17)
                task.firstArg = value
                return task
            }
            18 -> {
                val task = CoroutineTask2(secondArg as BiCallable?, r as StateHolder?, continuation, 18)
                task.firstArg = value
                return task
            }
            else -> return CoroutineTask2(firstArg as OffsetTask?, secondArg as OffsetInput?, r as PackedOffset?, continuation, 19)
        }
    }

    /**
     * Runs one step of the selected case, where result is the value this step was resumed with.
     * The branches check it for failure before anything else. On the first step (started false) a
     * branch does its work, sets started and makes one suspending call. On resume (started true)
     * it goes straight to the finishing code, so the work is never repeated.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Only cases 14 to 18 and the default assign outcome before returning it.
        var outcome: Any? = null
        when (caseIndex.toInt()) {
            0 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                // On resume the emission has already finished, so only the failure check is left
                // before the callback.
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    // The sink is asserted non-null with !!. A null sink throws before started is
                    // set.
                    val sink = firstArg as EventSink?
                    val event = secondArg as PrimaryEvent?
                    started = true
                    // The callback runs only after the emission completes, on either path. If emit
                    // throws, the callback does not run.
                    if (sink!!.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                // thirdArg may be null, and then the step returns Unit without a callback.
                val callback = thirdArg as Callback?
                callback?.invoke()
                return UnitValue.INSTANCE
            }
            1 -> {
                val source = secondArg as WatchedValue?
                val suspended = SuspendState.COROUTINE_SUSPENDED
                // Case 1 builds its flow only on the first step. On resume it just checks the
                // result and returns Unit.
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val scope = firstArg as StateScope?
                    val flow = CoroutineHelpers.flowFrom(ReaderLambda(source, 1))
                    // The reader that backs the flow and the collector share the same watched
                    // value. The collector also holds the scope from firstArg and the holder from
                    // thirdArg.
                    val collector = CollectorLambda(scope, source, thirdArg as StateHolder?, 0)
                    // started is set before collect. If collection suspends, the resume then takes
                    // the finishing branch instead of collecting a second time.
                    started = true
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            5 -> {
                val a = UnitValue.INSTANCE
                val host = firstArg as BringIntoViewHost?
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    // A null host fails here, before started is set and before any bounds are
                    // read.
                    val node = host!!.node
                    val provider = BoundsProvider(host, secondArg as LayoutHandle?, thirdArg as BoundsSource?)
                    started = true
                    // If the bounds are null, or already fully visible in the node, nothing is
                    // queued and the step returns Unit at once.
                    val bounds = provider.bounds() as Bounds?
                    val waitOutcome: Any?
                    if (bounds != null && !ViewportNode.isFullyVisible(node, bounds, 0L, 0L, 3)) {
                        // The waiter resumes this coroutine from the request queue.
                        val waiter = CancellableWaiter(1, ContinuationUtils.intercepted(this))
                        waiter.initCancellability()
                        val request = ViewRequest(provider, waiter)
                        val queue = node.requestQueue
                        // items is the queue's own list, so the inserts below change the order of
                        // the pending requests directly.
                        val items = queue.items
                        // Bounds are read again. If they are now null, the waiter is resumed at
                        // once and nothing is queued.
                        val current = provider.bounds() as Bounds?
                        if (current == null) {
                            waiter.resume(a)
                        } else {
                            // The cancellation callback gets the queue and this request.
                            waiter.onCancel(CallbackLambda(queue, request, 9))
                            // Queue the request behind one that contains it; cancel queued requests that do not overlap.
                            val span = Strings.until(0, items.size)
                            // For an empty queue the range is empty (first > last), so the walk is
                            // skipped and the request goes in at index 0.
                            val first = span.first
                            var last = span.last
                            var inserted = false
                            if (first <= last) {
                                while (true) {
                                    // The queue is walked from the newest request (the end) back
                                    // to the oldest.
                                    val existing = (items.content[last] as ViewRequest?)!!.boundsProvider.bounds() as Bounds?
                                    if (existing != null) {
                                        // A worked case, taking intersect as rectangle
                                        // intersection: new bounds (0,0,10,10) and existing bounds
                                        // (0,0,20,20) overlap in (0,0,10,10). That equals the new
                                        // bounds, so the new request is placed after the existing
                                        // one.
                                        val overlap = current.intersect(existing)
                                        // An existing request whose bounds contain the new ones
                                        // keeps its place. The new request goes right after it and
                                        // the walk stops.
                                        if (overlap.equals(current)) {
                                            items.insert(last + 1, request)
                                            inserted = true
                                            break
                                        }
                                        // When the overlap equals the existing bounds, the
                                        // existing request lies inside the new one. It is left
                                        // queued, and the walk goes on to the next older entry.
                                        if (!overlap.equals(existing)) {
                                            val interrupted = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var index = items.size - 1
                                            if (index <= last) {
                                                while (true) {
                                                    (items.content[last] as ViewRequest?)!!.waiter.cancel(interrupted)
                                                    if (index == last) {
                                                        break
                                                    }
                                                    index++
                                                }
                                            }
                                        }
                                    }
                                    // The walk stops once index first has been checked and no
                                    // containing request was found.
                                    if (last == first) {
                                        break
                                    }
                                    last--
                                }
                            }
                            // With no containing request, the new one goes to the front of the
                            // queue.
                            if (!inserted) {
                                // Index 0 is the oldest end, since the walk runs from the end
                                // toward 0. With no container, the new request is served first.
                                items.insert(0, request)
                            }
                            // An animation is launched only when none is running.
                            if (!node.animationRunning) {
                                node.launchAnimation(0L)
                            }
                        }
                        // Any non-suspended result from the waiter is replaced with Unit.
                        var waited = waiter.awaitResult()
                        if (waited !== suspended) {
                            waited = a
                        }
                        waitOutcome = waited
                    } else {
                        waitOutcome = a
                    }
                    // The step suspends only if the waiter did. Otherwise the queueing finished
                    // synchronously and Unit is returned.
                    if (waitOutcome === suspended) {
                        return suspended
                    }
                }
                // The resume path and every path that did not suspend finish here with Unit.
                return a
            }
            6 -> {
                val a = UnitValue.INSTANCE
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val scope = firstArg as TaskScope?
                    val sink = secondArg as ValueSink?
                    val source = thirdArg as ChannelSource?
                    val context = source!!.context
                    val capacity = source.capacity
                    // A capacity of -3 is passed on as -2. Any other capacity is used as given.
                    val adjustedCapacity = if (capacity == -3) -2 else capacity
                    val overflow = source.overflow
                    val mode = StartMode.ATOMIC
                    val block = ProducerLambda(source, null, 8)
                    val channel = ChannelFactory.create(adjustedCapacity, 4, overflow)
                    // The producer runs in a context built from the task scope plus the source's
                    // own context.
                    val combined = ContextUtils.combine(scope, context)
                    val producer = ProducerTask(combined, channel)
                    // The producer is started in the scope combined with the source's context
                    // before collection begins.
                    producer.start(mode, producer, block)
                    started = true
                    // Suspends until every element from the producer has been emitted into the
                    // sink.
                    val emitted = FlowOps.emitAll(sink, producer, true, this)
                    // Any result from emitAll that is not the suspended marker is turned into
                    // Unit. Only suspension returns early.
                    if ((if (emitted !== suspended) a else emitted) === suspended) {
                        return suspended
                    }
                }
                // Reached on resume, or when emitAll did not suspend.
                return a
            }
            7 -> {
                // The active flag is true only while the block runs. It is reset on normal
                // completion, on a failure from the first step, and on a failure delivered at
                // resume.
                val active = (secondArg as ActivityState?)!!.active
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        Strings.throwOnFailure(result)
                    } catch (e: Throwable) {
                        active.setValue(false)
                        throw e
                    }
                } else {
                    Strings.throwOnFailure(result)
                    val event = firstArg as GestureEvent?
                    active.setValue(true)
                    try {
                        val block = thirdArg as BiCallable?
                        started = true
                        // If the block suspends, the flag stays true across the suspension, and
                        // the resume clears it at the end.
                        if (block!!.invoke(event, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        active.setValue(false)
                        throw e
                    }
                }
                active.setValue(false)
                // The flag is cleared only after the block has finished, whether the block
                // suspended or not.
                return UnitValue.INSTANCE
            }
            8 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    // Case 8 puts case 7 under a lock. The inner task gets the same ActivityState
                    // and block and no continuation, and LockedTask runs it with the state's lock
                    // and owner at the given priority.
                    val state = firstArg as ActivityState?
                    val lock = state!!.lock
                    val owner = state.owner
                    val priority = secondArg as MutationPriority?
                    val task = CoroutineTask2(state, thirdArg as BiCallable?, null, 7)
                    started = true
                    // runScoped gets this task as its continuation, and its suspended marker is
                    // passed back unchanged.
                    if (FlowOps.runScoped(LockedTask(priority, lock, task, owner, null), this) === suspended) {
                        return suspended
                    }
                }
                // Unit is returned on resume, or when the locked run finished without suspending.
                return UnitValue.INSTANCE
            }
            9 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    // Follows the same pattern as case 0 but with a SecondaryEvent: the emit
                    // finishes first, then the optional callback runs.
                    val sink = firstArg as EventSink?
                    val event = secondArg as SecondaryEvent?
                    started = true
                    if (sink!!.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                val callback = thirdArg as Callback?
                callback?.invoke()
                return UnitValue.INSTANCE
            }
            10 -> {
                // Drains the channel and advances the global snapshot whenever it holds changes.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                val channel: EventChannel?
                var iterator: EventIterator? = null
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, channel and iterator come back from the slots saved before
                    // suspending.
                    iterator = secondArg as EventIterator?
                    channel = firstArg as EventChannel?
                } else {
                    // On a first step the failure check runs outside the try. On resume it runs
                    // inside the try below, so a failure delivered at resume also cancels the
                    // channel.
                    Strings.throwOnFailure(result)
                    channel = thirdArg as EventChannel?
                }
                try {
                    var hasNext: Any?
                    if (wasStarted) {
                        Strings.throwOnFailure(result)
                        hasNext = result
                    } else {
                        // The channel and the iterator are stored in firstArg and secondArg before
                        // every hasNext call, because these slots are what carry them across a
                        // suspension.
                        iterator = EventIterator(channel)
                        firstArg = channel
                        secondArg = iterator
                        started = true
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                    // hasNext is either the Boolean returned directly or the value delivered as
                    // result on resume. false ends the loop.
                    while (hasNext as Boolean) {
                        // The element is thrown away, and each item that arrives only triggers the
                        // snapshot check below.
                        iterator!!.next() as UnitValue?
                        ApplyFlags.pending.set(false)
                        // The modified set is read under the registry lock. A null or empty set
                        // means there is nothing to advance.
                        val changed = synchronized(SnapshotRegistry.lock) {
                            val modified = SnapshotRegistry.global.modified
                            modified != null && modified.isNotEmpty()
                        }
                        if (changed) {
                            // advanceGlobal runs after the registry lock is released, not inside
                            // the synchronized block.
                            SnapshotRegistry.advanceGlobal()
                        }
                        firstArg = channel
                        secondArg = iterator
                        started = true
                        // Returns to the top of the loop with the next answer. If it suspends, the
                        // resume continues from the resume path with hasNext as result.
                        hasNext = iterator.hasNext(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // A failure that is not a cancellation is wrapped in a CancellationException
                    // carrying it as cause. The channel is cancelled with that, and the original
                    // exception is rethrown rather than the wrapper.
                    var cause: CancellationException? = if (e is CancellationException) e else null
                    if (cause == null) {
                        cause = CancellationException("Channel was consumed, consumer had failed")
                        cause.initCause(e)
                    }
                    // The channel is asserted non-null here. If thirdArg was null on the first
                    // step, the iterator construction is what failed.
                    channel!!.cancel(cause)
                    throw e
                }
                // Normal end of iteration cancels the channel with no cause, so the channel is
                // always cancelled on the way out.
                channel!!.cancel(null)
                return UnitValue.INSTANCE
            }
            13 -> {
                // All three slots are read on every step, but only the first step uses them.
                val request = thirdArg as WorkRequest?
                val pool = secondArg as WorkerPool?
                val scope = firstArg as TaskScope?
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                var value: Any?
                if (wasStarted) {
                    if (wasStarted) {
                        Strings.throwOnFailure(result)
                        // On resume the awaited value arrives as result and becomes this
                        // coroutine's result.
                        value = result
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    Strings.throwOnFailure(result)
                    // The async job is launched in the scope with the pool's context, and its
                    // result is awaited. firstArg is cleared before suspending because the scope
                    // is not read again.
                    val pending = CoroutineHelpers.attach(request, Launcher.async(scope,
                            pool!!.settings.contextHolder.getValue() as TaskContext?,
                            WorkLambda(pool, request, null, 1), 2)).result()
                    firstArg = null
                    started = true
                    // await gets this task as its continuation. If the job has already completed,
                    // value is its result and is returned without suspending.
                    value = pending.await(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                // The awaited value, or the suspended marker, is returned unchanged.
                return value
            }
            14 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (wasStarted) {
                        // Whatever the runner delivers at resume is checked for failure and then
                        // dropped for Unit.
                        Strings.throwOnFailure(result)
                        outcome = UnitValue.INSTANCE
                    } else {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    Strings.throwOnFailure(result)
                    val scope = firstArg as TaskScope?
                    val runner = secondArg as TaskRunner?
                    val input = thirdArg as RunInput?
                    started = true
                    // The runner gets this task as its continuation. The first call always reports
                    // suspended whatever run returns, so only the resume finishes with Unit.
                    runner!!.run(scope, input, this)
                    outcome = suspended
                }
                return outcome
            }
            15 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val gestureScope = firstArg as GestureScope?
                    val input = secondArg as InputSource?
                    val session = thirdArg as GestureSession?
                    val handler = CallbackLambda(gestureScope, session, 26)
                    started = true
                    // collect gets this task as its continuation. The step ends with Unit only
                    // after collection of the input completes.
                    if (input!!.collect(handler, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            16 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    // The event is stored on the session before the block starts, so the session
                    // already holds it while the block runs with the session's scope.
                    val event = firstArg as GestureEvent?
                    val session = secondArg as GestureSession?
                    session!!.lastEvent = event
                    val block = thirdArg as BiCallable?
                    val gestureScope = session.scope
                    started = true
                    // The block runs with the session's scope, not with the event, as its first
                    // argument.
                    if (block!!.invoke(gestureScope, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            17 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val scope = firstArg as TaskScope?
                    val state = secondArg as ObservedState?
                    val flow = CoroutineHelpers.flowFrom(StateReader(state, 11))
                    // The flow is built from a reader over the observed state. Each value it emits
                    // goes to the forwarder, which holds the target from thirdArg and the scope
                    // from firstArg.
                    val forwarder = ValueForwarder(thirdArg as ValueTarget?, scope, 4)
                    started = true
                    if (flow.collect(forwarder, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            18 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val scope = firstArg as TaskScope?
                    val block = secondArg as BiCallable?
                    val stateScope = StateScope(thirdArg as StateHolder?, scope!!.context())
                    started = true
                    // The block runs with the new state scope as its first argument, and its
                    // suspension is passed straight back.
                    if (block!!.invoke(stateScope, this) === suspended) {
                        return suspended
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            else -> {
                val a = UnitValue.INSTANCE
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val wasStarted = started
                if (wasStarted) {
                    if (!wasStarted) {
                        Checks.fail("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    Strings.throwOnFailure(result)
                } else {
                    Strings.throwOnFailure(result)
                    val task = firstArg as OffsetTask?
                    val input = secondArg as OffsetInput?
                    val packed = (thirdArg as PackedOffset?)!!.packed
                    started = true
                    // A fresh OffsetTask with this task as its continuation gets the input and
                    // packed offset, then runs its first step here.
                    val next = OffsetTask(task!!.owner, task.target, task.handler, this)
                    // The input and the packed offset are set on the new task before its first
                    // step, so that step sees both.
                    next.input = input
                    next.offset = packed
                    // The new task runs its first step with Unit. If it suspends, it later resumes
                    // this task, and the resume path returns Unit.
                    if (next.invokeSuspend(a) === suspended) {
                        return suspended
                    }
                }
                outcome = a
                return outcome
            }
        }
    }
}
