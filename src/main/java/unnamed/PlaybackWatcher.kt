package unnamed

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * One suspend block class for three bodies chosen by `case`: 0 runs a text classifier,
 * 1 steps an ExoPlayer position every 500 ms, 2 runs a scroll with a velocity.
 * Case 1 (FF/REW over the live recorder) is in the build; cases 0 and 2 (Compose's) wait under src/pending.
 */
class PlaybackWatcher : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField var resumed: Boolean = false
    @JvmField val case: Byte
    @JvmField var argument: Any? = null
    @JvmField val original: Any?
    @JvmField val label: Any?
    @JvmField var timeMillis: Long = 0L

    /**
     * Case 1 stores the player in `argument` at construction, so `create` carries it over and ignores
     * the invocation value.
     */
    constructor(player: ExoPlayer, seekSteps: IntValue, state: ValueHolder, b: Continuation<Any?>?) : super(2, b) {
        case = 1
        argument = player
        original = seekSteps
        label = state
    }

    /**
     * Builds a fresh copy bound to `completion` and starts it with unit. A `value` of the wrong
     * type for the case throws ClassCastException.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val case = this.case
        when (case.toInt()) {
            1 -> {
                val scope = value as CoroutineScope
                return (create(completion as Continuation<Any?>, scope) as PlaybackWatcher).invokeSuspend(Result.success(Unit))
            }
            else -> error("PlaybackWatcher case $case waits under src/pending")
        }
    }

    /**
     * Copies the captured fields into a new instance. Cases 0 and 2 store the invocation value in
     * `argument`, and `resumed` starts false again.
     */
    override fun create(b: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val case = this.case
        val label = this.label
        val original = this.original
        when (case.toInt()) {
            1 -> return PlaybackWatcher(this.argument as ExoPlayer, original as IntValue, label as ValueHolder, b)
            else -> error("PlaybackWatcher case $case waits under src/pending")
        }
    }

    /**
     * `resumed` false means first entry. True means a suspension already happened and `result` is
     * the resumed value. Both paths pass `result` to `ResultChecks.throwOnFailure` first.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val case = this.case
        var unit: Any? = Unit
        val label = this.label
        val suspended = COROUTINE_SUSPENDED
        val original = this.original
        when (case.toInt()) {
            1 -> {
                val state = label as ValueHolder
                val seekSteps = original as IntValue
                val player = argument as ExoPlayer
                val resumed = this.resumed
                var position: Long
                if (resumed) {
                    if (!resumed) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    position = this.timeMillis
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // With no steps or a null state there is nothing to seek. It returns at once,
                    // setting `SeekParameters.DEFAULT` only when the state is non-null.
                    if (seekSteps.intValue == 0 || state.value == null) {
                        if (state.value != null) {
                            (player as PlayerState).setSeekParameters(SeekParameters.DEFAULT)
                        }
                        return unit
                    }
                    val impl = player as PlayerState
                    impl.setSeekParameters(SeekParameters.PREVIOUS_SYNC)
                    impl.playWhenReady = false
                    // The start position is saved in `timeMillis`, which survives suspension. The
                    // first step runs only after the first 500 ms wait.
                    position = impl.currentPosition
                    this.timeMillis = position
                    this.resumed = true
                    if (Delays.delay(500L, this) === suspended) {
                        return suspended
                    }
                }
                // Every 500 ms the position moves by the current step count times 500 ms
                do {
                    val impl = player as PlayerState
                    // A duration of zero or less is skipped for this tick: the position is not
                    // moved, only saved, and the loop waits again.
                    val duration = impl.duration.takeIf { it > 0L }
                    if (duration != null) {
                        // The step count is re-read every tick. From 60 000 ms, 3 steps gives 61
                        // 500 and -4 steps gives 58 000. The result is capped at the duration.
                        position = seekSteps.intValue * 500L + position
                        if (position > duration) {
                            position = duration
                        }
                        // Reaching zero or below seeks to 0, sets `playWhenReady`, resets the steps to
                        // 0 and ends the loop.
                        if (position <= 0L) {
                            impl.seekTo(0L)
                            impl.playWhenReady = true
                            seekSteps.intValue = 0
                            return unit
                        }
                        // Only when moving forward: 291 000 in a 300 000 ms item leaves 9 000 < 10
                        // 000. It then seeks to the live edge of the current item, sets `playWhenReady`, resets the
                        // steps and ends.
                        if (seekSteps.intValue > 0 && duration - position < 10000L) {
                            impl.seekTo(impl.currentMediaItemIndex, C.TIME_UNSET)
                            impl.playWhenReady = true
                            seekSteps.intValue = 0
                            return unit
                        }
                        impl.seekTo(position)
                    }
                    // Saved before each wait so the resume branch continues from this position.
                    this.timeMillis = position
                    this.resumed = true
                } while (Delays.delay(500L, this) !== suspended)
                unit = suspended
                return unit
            }
            else -> error("PlaybackWatcher case $case waits under src/pending")
        }
    }
}
