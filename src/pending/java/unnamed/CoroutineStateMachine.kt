/*
 * Runs the animation, gesture, flow, playback and session bodies of one coroutine class, picked by
 * kind: starting a scoped animation task, animating to a target and reporting the value,
 * forwarding drag deltas read from a channel, handling TransitionEvent values for a flow state,
 * snapping and selecting a keyed item, publishing a playback snapshot every 500 ms, running a
 * gesture task on an input node, and running a session block whose lifecycle observer is detached
 * at the end. invoke has create copy the captured values into a fresh instance bound to the
 * completion and starts its body with Unit as the result. started is set before each suspending
 * call, and kind 2 also keeps its consumer and event holder in first and second across
 * suspensions. Any kind outside the listed ones runs as kind 14.
 */
package unnamed

import androidx.media3.exoplayer.ExoPlayer

import java.util.ArrayList

// The bodies of the merged suspend block class that wait for their screens or are library ones
// (kinds 0-3, 5, 9, 13 and 14); the app's kinds are in CoroutineStateMachine.kt under src/main.
// A single suspend block class shared by several call sites: kind selects the body,
// first..fourth hold the captured values and started records that the body has suspended once.
class CoroutineStateMachine : SuspendLambdaBase, BiCallable {
    @JvmField var started: Boolean = false
    /**
     * Every kind outside 0 to 3, 5, 9 and 13 falls to the else branches, and create rebuilds such
     * an instance with kind 14, e.g. kind 20 runs as 14.
     */
    @JvmField val kind: Byte
    /**
     * A var because kind 2 stores its event holder here before suspending on the channel.
     */
    @JvmField var second: Any? = null
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField var first: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(second: Any?, third: Any?, fourth: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Used only for kind 2: the event holder goes to third and the event source to fourth, and
     * create puts the receiver callback in first afterwards.
     */
    constructor(ref: ValueRef?, source: EventSource?, completion: CoroutineContinuation?) : super(2, completion) {
        kind = 2
        third = ref
        fourth = source
    }

    /**
     * Kind 0 reports suspended to the caller whatever its first step returns; every other kind
     * returns what its first step returns.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = this.kind
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        return when (kind.toInt()) {
            0 -> {
                val scope = receiver as CollectScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
                suspended
            }
            1 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
            }
            2 -> {
                val callback = receiver as UniCallable?
                (create(completion as CoroutineContinuation?, callback) as CoroutineStateMachine).invokeSuspend(unit)
            }
            3 -> {
                val event = receiver as TransitionEvent?
                (create(completion as CoroutineContinuation?, event) as CoroutineStateMachine).invokeSuspend(unit)
            }
            5 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
            }
            9 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
            }
            13 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
            }
            else -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(unit)
            }
        }
    }

    /**
     * Kinds 0, 2, 3 and 13 take the receiver as first; the others carry over the first value
     * captured by the caller, cast where their body reads it as a type.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val kind = this.kind
        val fourth = this.fourth
        val third = this.third
        return when (kind.toInt()) {
            0 -> {
                val task = CoroutineStateMachine(second as AnimationSource?, third as AnimationTarget?, fourth as AnimationHandle?, completion, 0)
                task.first = value
                task
            }
            1 -> CoroutineStateMachine(this.first, second as AnimatableValue?, third as MutableValue?, fourth as MutableValue?, completion, 1)
            2 -> {
                val task = CoroutineStateMachine(third as ValueRef?, fourth as EventSource?, completion)
                task.first = value
                task
            }
            3 -> {
                val task = CoroutineStateMachine(second as ValueFlow?, third as MutableFlowState?, fourth as Float?, completion, 3)
                task.first = value
                task
            }
            5 -> CoroutineStateMachine(this.first as String?, second as AnimatableValue?, third as MutableValue?, fourth as MutableValue?, completion, 5)
            9 -> CoroutineStateMachine(this.first as ExoPlayer?, second as MutableValue?, third as MutableIntValue?, fourth as MutableValue?, completion, 9)
            13 -> {
                val task = CoroutineStateMachine(second as InputNode?, third as TriCallable?, fourth as GestureCallback?, completion, 13)
                task.first = value
                task
            }
            else -> CoroutineStateMachine(this.first as ValueRef?, second as SessionController?, third as LifecycleSource?, fourth as SessionObserver?, completion, 14)
        }
    }

    /**
     * result is the raw value passed on start or resume; kind 2 reads it as the next gesture
     * event.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.kind
        var i = 0
        var integer: Int? = null
        var list: List<*>? = null
        var out: Any? = null
        when (kind.toInt()) {
            0 -> {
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
                    // Starts the scoped task with the collect scope and the three animation values
                    // and waits for it through runScoped.
                    val scope = first as CollectScope?
                    val task = ScopedTask(scope, second as AnimationSource?, third as AnimationTarget?, fourth as AnimationHandle?, null, 1)
                    this.started = true
                    if (CoroutineHelpers.runScoped(task, this) == suspended) {
                        return suspended
                    }
                }
                Unreachable.fail()
                return out
            }
            1 -> {
                val subject = first
                val animatable = second as AnimatableValue?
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
                    // A subject already equal to the target state ends the body without animating
                    // and without calling the callback.
                    if (Checks.areEqual(subject, animatable!!.targetState.getValue())) {
                        val unit = UnitValue.INSTANCE
                        return unit
                    }
                    // The spec is read from third when the animation starts, while the callback in
                    // fourth is read only after it ends, so each uses the value current at that
                    // moment.
                    val specState = third as MutableValue?
                    val spec = specState!!.getValue() as MotionSpec?
                    this.started = true
                    if (AnimatableValue.animateTo(animatable, subject, spec, this) == suspended) {
                        return suspended
                    }
                }
                val callbackState = fourth as MutableValue?
                val callback = callbackState!!.getValue() as UniCallable?
                if (callback != null) {
                    // The callback gets the animatable's value after the animation; a null
                    // callback in fourth means nothing is reported.
                    callback.invoke(animatable!!.currentValue())
                }
                out = UnitValue.INSTANCE
                return out
            }
            2 -> {
                val ref = third as ValueRef
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                val consumer: UniCallable?
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    // Resume path: the received event is stored in the holder saved in second
                    // before the loop examines it.
                    val resumedRef = second as ValueRef
                    consumer = first as UniCallable?
                    ResultChecks.throwOnFailure(result)
                    resumedRef.element = result as GestureEvent?
                } else {
                    ResultChecks.throwOnFailure(result)
                    consumer = first as UniCallable?
                }
                // Each pass ends the body with Unit on a stop or cancel event, forwards a delta
                // event to the consumer, then takes the next event from the channel into the
                // holder; other event types are passed over.
                while (true) {
                    val current = ref.element
                    if (current is GestureStop || current is GestureCancel) {
                        out = UnitValue.INSTANCE
                        break
                    }
                    val delta: GestureDelta?
                    if (current is GestureDelta) {
                        delta = current
                    } else {
                        delta = null
                    }
                    if (delta != null) {
                        consumer!!.invoke(delta)
                    }
                    val channel = (fourth as EventSource).channel
                    val event: GestureEvent?
                    if (channel != null) {
                        // Consumer and holder are saved before receive may suspend, since the
                        // resume path reads them back from first and second.
                        this.first = consumer
                        this.second = ref
                        this.started = true
                        val received = channel.receive(this)
                        if (received == suspended) {
                            out = suspended
                            break
                        }
                        event = received as GestureEvent?
                    } else {
                        event = null
                    }
                    ref.element = event
                }
                return out
            }
            3 -> {
                val flowState = third as MutableFlowState?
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
                    // Ordinal 0 collects the flow into the state and waits for the collection,
                    // ordinal 1 does nothing, ordinal 2 resets the state to the value in fourth,
                    // and any other ordinal goes to noWhenBranch.
                    val ordinal = (first as TransitionEvent).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Errors.noWhenBranch()
                                return out
                            }
                            val resetValue = fourth as Float?
                            if ((resetValue as Any?) === FlowConstants.NO_VALUE) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            flowState!!.updateState(null, resetValue)
                        }
                    } else {
                        val flow = second as ValueFlow
                        this.started = true
                        if (flow.collect(flowState, this) == suspended) {
                            return suspended
                        }
                    }
                }
                out = UnitValue.INSTANCE
                return out
            }
            5 -> {
                val unit = UnitValue.INSTANCE
                val selected = fourth as MutableValue
                val key = first as String?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                // First run: a null key, or one equal to the current key in third, clears the
                // selection, while a different key snaps the animatable to 0 and then selects the
                // key, e.g. with current a, key b selects b and key a selects nothing.
                if (!started) {
                    ResultChecks.throwOnFailure(result)
                    if (key != null) {
                        val current = third as MutableValue
                        if (key != (current.getValue() as String?)) {
                            val animatable = second as AnimatableValue
                            val start = 0.0f
                            this.started = true
                            if (animatable.snapTo(this, start) == suspended) {
                                return suspended
                            }
                            selected.setValue(key)
                        } else {
                            selected.setValue(null)
                        }
                    } else {
                        selected.setValue(null)
                    }
                } else {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                    // Resume path: the snap has finished, so the key is selected as on the direct
                    // path.
                    selected.setValue(key)
                }
                out = unit
                return out
            }
            9 -> {
                val snapshot = fourth as MutableValue
                val player = first as ExoPlayer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (!started || started) {
                    // Each pass checks the selection in second: null clears the snapshot and ends
                    // the loop with Unit, otherwise a new snapshot is published and the body waits
                    // 500 ms, looping again only when the wait does not suspend, and a resume
                    // enters here again.
                    ResultChecks.throwOnFailure(result)
                    do {
                        if (((second as MutableValue).getValue() as MediaSelection?) == null) {
                            snapshot.setValue(null)
                            return UnitValue.INSTANCE
                        }
                        val impl = player as PlayerImpl
                        // A position of 0 or less is reported as 0.
                        var position: Long? = impl.currentPosition()
                        if (position!! <= 0L) {
                            position = null
                        }
                        val positionOrZero = if (position != null) position else 0L
                        var duration: Long? = impl.duration()
                        // -9223372036854775807L marks an unknown duration
                        if (duration!! == -9223372036854775807L) {
                            duration = null
                        }
                        var resumeFrom: Long
                        if (duration != null) {
                            // The resume point is ten seconds before the end and never below 0,
                            // e.g. a duration of 95000 ms gives 85000 and one of 4000 ms gives 0;
                            // an unknown duration also gives 0.
                            resumeFrom = duration - 10000L
                            if (resumeFrom < 0L) {
                                resumeFrom = 0L
                            }
                        } else {
                            resumeFrom = 0L
                        }
                        // The snapshot carries the negation of playWhenReady, the resume point,
                        // the position, the playing flag and the int from third.
                        snapshot.setValue(PlaybackSnapshot(!impl.playWhenReady(), resumeFrom, positionOrZero, impl.isPlaying(), (third as MutableIntValue).getIntValue()))
                        this.started = true
                    } while (Delays.delay(500L, this) != suspended)
                    return suspended
                }
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return out
            }
            13 -> {
                val node = second as InputNode?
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
                    // The gesture task gets the scope, a handle wrapping the node and the two
                    // callbacks, and runOn runs it against the node; the body ends with Unit once
                    // it completes.
                    val scope = first as TaskScope?
                    val handle = InputHandle(node)
                    val task = GestureTask(scope, handle, third as TriCallable?, fourth as GestureCallback?, null)
                    this.started = true
                    if (CoroutineBuilders.runOn(node, task, this) == suspended) {
                        return suspended
                    }
                }
                out = UnitValue.INSTANCE
                return out
            }
            else -> {
                val observer = fourth as SessionObserver?
                val owner = third as LifecycleSource
                val unit = UnitValue.INSTANCE
                val controller = second as SessionController?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    // A failure delivered on resume detaches the observer before it is rethrown,
                    // as a failure while starting does below, so every way the body ends detaches
                    // the observer.
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        owner.lifecycle().detach(observer)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // When the holder in the ref is non-null it receives the controller's captured
                    // state before the session block runs.
                    val holder = (first as ValueRef).element as SessionHolder?
                    if (holder != null) {
                        holder.value = CoroutineHelpers.capture(controller!!.state)
                    }
                    try {
                        this.started = true
                        // The block runs on the controller's dispatcher, and the job of this
                        // coroutine's context is passed to the task.
                        val block = SessionBlock(controller, null)
                        val context = this.callContext
                        val job = ContextUtils.jobOf(context)
                        var outcome = CoroutineBuilders.withContext(controller!!.dispatcher, ScopedTask(controller, block, job, null, 7), this)
                        // Any outcome other than suspension becomes Unit, so the body returns
                        // early only while the block is suspended.
                        if (outcome != suspended) {
                            outcome = unit
                        }
                        if ((if (outcome != suspended) unit else outcome) == suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        owner.lifecycle().detach(observer)
                        throw e
                    }
                }
                // the observer is detached once the session block has finished
                owner.lifecycle().detach(observer)
                out = unit
                return out
            }
        }
    }
}
