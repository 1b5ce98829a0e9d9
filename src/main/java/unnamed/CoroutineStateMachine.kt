package unnamed

import androidx.media3.exoplayer.ExoPlayer

import java.util.ArrayList

// A single suspend block class shared by several call sites: kind selects the body,
// first..fourth hold the captured values and started records that the body has suspended once.
class CoroutineStateMachine : SuspendLambdaBase, BiCallable {
    @JvmField var started: Boolean = false
    @JvmField val kind: Byte
    @JvmField var second: Any? = null
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField var first: Any? = null

    /**
     * Used by the kinds whose body reads a captured value from first (1, 5 to 9, 12 and 14).
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: CoroutineContinuation?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Each call builds a fresh task through create, so the captured fields of this instance are
     * never changed by a run, then starts it with a unit result.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = this.kind
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        return when (kind.toInt()) {
            6 -> {
                val scope = receiver as TaskScope?
                (create(completion as CoroutineContinuation?, scope) as CoroutineStateMachine).invokeSuspend(Result.success(unit))
                // Kind 6 only leaves its polling loop by suspending, so the caller is always
                // handed the suspension marker.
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
            else -> throw IllegalArgumentException("kind $kind")
        }
    }


    /**
     * Kinds that pass the receiver on set task.first = value. The others copy this.first, except
     * kind 11, which starts with first empty.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        val kind = this.kind
        val fourth = this.fourth
        val third = this.third
        return when (kind.toInt()) {
            6 -> CoroutineStateMachine(this.first as ExoPlayer?, second as MutableValue?, third as MutableValue?, fourth as MutableValue?, completion, 6)
            7 -> CoroutineStateMachine(this.first as MutableValue?, second as MutableValue?, third as MutableValue?, fourth as MutableValue?, completion, 7)
            8 -> CoroutineStateMachine(this.first, second as MutableValue?, third as MutableIntValue?, fourth as MutableIntValue?, completion, 8)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }


    /**
     * Values needed after a resume (consumer, ref, scope, cache key) are written to fields before
     * suspending, because the locals of this call are lost.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind = this.kind
        // Shared position counter. Kind 8 uses it as the entry index and kind 11 as the list
        // cursor.
        var i = 0
        var integer: Int? = null
        var list: List<*>? = null
        // Stays null on the illegal-state paths and on a failed kind 10 load.
        var out: Any? = null
        when (kind.toInt()) {
            6 -> {
                val player = first as ExoPlayer?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val started = this.started
                if (started && !started) {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultChecks.throwOnFailure(result)
                    do {
                        val playing = second as MutableValue
                        val impl = player as PlayerImpl
                        playing.setValue(impl.isPlaying())
                        val position = third as MutableValue
                        var currentPosition = impl.currentPosition()
                        // Negative positions are stored as 0. For example, -120 becomes 0.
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
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return out
                    }
                    ResultChecks.throwOnFailure(result)
                    // After the 3500 ms wait, the resume hides without checking the four
                    // conditions again.
                    visible.setValue(false)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The wait to hide starts only while first and second are true and third and
                    // fourth are both null.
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
                    // Nothing happens for empty input or when the state is not loaded. Otherwise
                    // the input is acted on 1500 ms later.
                    if ((input.getValue() as String).length == 0 || state !is LoadedState) {
                        val done = unit
                        return done
                    }
                    this.started = true
                    if (Delays.delay(1500L, this) == suspended) {
                        return suspended
                    }
                }
                // Text that is not a number gives null, and then no entry can match.
                val number = StringParsing.toIntOrNull(input.getValue() as String)
                // Only the exact text "0" keeps the current index. For example, "00" parses to 0
                // and is searched as a number instead.
                val isZero = Checks.areEqual(input.getValue() as String, "0")
                var index = -1
                if (!isZero) {
                    // Finds the first entry whose number equals the input. For example, input "12"
                    // over numbers [5, 12, 30] gives index 1. With no match, the index stays -1.
                    for (entry in (state as LoadedState).items as List<MediaEntry>) {
                        val entryNumber = entry.number
                        if (number != null && entryNumber == number) {
                            index = i
                            break
                        }
                        i++
                    }
                } else {
                    val current = (third as MutableIntValue).getIntValue()
                    // The current index is reused only if it lies within the item list.
                    if (current >= 0 && current < (state as LoadedState).items.size) {
                        integer = current
                        out = integer
                    }
                    if (out != null) {
                        index = integer!!
                    }
                }
                // The selection changes only on a match. The input is cleared in every case after
                // the wait.
                if (index >= 0) {
                    (fourth as MutableIntValue).setIntValue(index)
                }
                input.setValue("")
                out = unit
                return out
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
