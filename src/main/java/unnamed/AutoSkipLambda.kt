/*
 * Runs a coroutine that resets the shared prompt state, then polls an ExoPlayer once a second and
 * arms an auto-skip prompt when a long item nears its end. invoke builds a fresh copy through
 * create and starts it with invokeSuspend. invokeSuspend tracks its progress in the resumed flag,
 * so each resumption skips the reset and goes straight to the polling loop. The ValueHolder and
 * IntValue fields are the objects passed in, so every write here lands in state that the creator
 * also holds.
 */
package unnamed

import android.content.SharedPreferences
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class AutoSkipLambda(
    @JvmField val player: ExoPlayer,
    @JvmField val allowAutoSkip: Boolean,
    @JvmField val isBuffering: ValueHolder,
    @JvmField val showWarning: ValueHolder,
    @JvmField val timer: IntValue,
    @JvmField val isPromptShown: ValueHolder,
    @JvmField val isDismissed: ValueHolder,
    @JvmField val prefKey: String?,
    @JvmField val preferences: SharedPreferences,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * False only before the first step. It is set true before each delay so that a resumption
     * re-enters at the polling loop instead of repeating the reset.
     */
    @JvmField var resumed: Boolean = false

    override fun invoke(value: Any?, completion: Any?): Any? {
        val scope = value as CoroutineScope?
        (create(completion as Continuation<Any?>?, scope) as AutoSkipLambda).invokeSuspend(Result.success(Unit))
        // The copy's own result is discarded, so the caller always gets the suspended marker.
        return COROUTINE_SUSPENDED
    }

    /**
     * The scope argument is ignored, and only the completion differs from this instance; the state
     * holders are shared by reference.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val key = this.prefKey
        val prefs = this.preferences
        return AutoSkipLambda(this.player, this.allowAutoSkip, this.isBuffering, this.showWarning, this.timer, this.isPromptShown, this.isDismissed, key, prefs, completion)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val wasResumed = resumed
        var suspended: Any
        if (wasResumed) {
            if (!wasResumed) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            // Reset before the first wait, so a new run starts with no prompt or warning shown and
            // the countdown at 10.
            this.isBuffering.value = false
            val off = java.lang.Boolean.FALSE
            this.showWarning.value = off
            this.timer.intValue = 10
            this.isPromptShown.value = off
            resumed = true
            val delayed = Delays.delay(1000L, this)
            suspended = COROUTINE_SUSPENDED
            if (delayed === suspended) {
                return suspended
            }
        }

        // Checks the player once a second and arms the skip prompt near the end
        var delayed: Any?
        do {
            val impl = this.player as PlayerState
            val durationMs: Long = impl.duration
            // Arms only on items longer than
            // 120,000 ms, when skipping is allowed, no warning
            // is shown, readFlag on isBuffering is false and the prompt was not dismissed.
            if (this.allowAutoSkip && durationMs > 120000L && !(this.showWarning.value as Boolean) && !readFlag(this.isBuffering) && !(this.isDismissed.value as Boolean)) {
                val timeToEnd: Long = durationMs - impl.currentPosition
                // A null prefKey or a missing key gives 0, which selects the fixed window below
                // 40,001 ms.
                val threshold: Long = if (prefKey != null) preferences.getLong(prefKey, 0L) else 0L
                // Example: with a threshold of 30,000 and 25,000 ms left, the prompt shows with
                // the timer at 10. A negative threshold matches neither branch.
                if (threshold > 0L && 1L <= timeToEnd && timeToEnd <= threshold) {
                    this.timer.intValue = 10
                    val on = java.lang.Boolean.TRUE
                    this.isPromptShown.value = on
                    this.isBuffering.value = on
                } else if (threshold == 0L && 1L <= timeToEnd && timeToEnd < 40001L) {
                    // Counts whole seconds left, truncated: 39,999 ms gives 39 and 20,000 ms gives
                    // 20. The prompt itself stays hidden in this case.
                    this.timer.intValue = (timeToEnd / 1000L).toInt()
                    this.isPromptShown.value = java.lang.Boolean.FALSE
                    this.isBuffering.value = java.lang.Boolean.TRUE
                }
            }

            // Each resume re-enters invokeSuspend with resumed true and continues this loop, which ends only
            // if the delay does not suspend.
            resumed = true
            delayed = Delays.delay(1000L, this)
            suspended = COROUTINE_SUSPENDED
        } while (delayed !== suspended)
        return suspended
    }
}
