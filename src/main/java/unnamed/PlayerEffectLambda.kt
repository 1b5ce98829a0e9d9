/*
 * Holds two player coroutines in one class, chosen by kind: a delayed seek to a remembered
 * position (kind 1) and a delayed recovery that may seek and then re-prepares and resumes playback
 * (kind 2). Each constructor fills the shared fields first, second, third, holder and millis with
 * different meanings for its kind. create copies them into a new instance for the same kind.
 * invoke runs that copy's invokeSuspend and returns its result, which is the suspended marker
 * while a delay is pending.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PlayerEffectLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set before the delay, so a resumption skips the setup and goes straight to the action.
     */
    @JvmField var resumed: Boolean = false
    /**
     * Selects both the body in invokeSuspend and the constructor create calls. Any value other
     * than 1 takes the kind 2 path.
     */
    @JvmField val kind: Byte
    /**
     * In kind 2 this is the wait before recovery. In kind 1 it is the seek position saved across
     * the 350 ms delay.
     */
    @JvmField var millis: Long = 0L
    /**
     * Holds the PlaybackSource status in kind 2, and the player saved across the delay in kind 1.
     */
    @JvmField var holder: Any? = null
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(millis: Long, status: PlaybackSource?, error: PlaybackException?, player: ExoPlayer?, state: ValueHolder?, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 2
        this.millis = millis
        this.holder = status
        this.first = error
        this.second = player
        this.third = state
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val scope = value as CoroutineScope?
        return (create(completion as Continuation<Any?>?, scope) as PlayerEffectLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        when (kind.toInt()) {
            1 -> {
                val positionState = first as ValueHolder?
                val player = second as ExoPlayer?
                return PlayerEffectLambda(completion, positionState, third as ValueHolder?, player)
            }
            else -> return PlayerEffectLambda(millis, holder as PlaybackSource?, first as PlaybackException?, second as ExoPlayer?, third as ValueHolder?, completion)
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (kind.toInt()) {
            1 -> {
                val wasResumed = resumed
                val position: Long
                val target: ExoPlayer?
                if (wasResumed) {
                    if (!wasResumed) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    position = millis
                    target = holder as ExoPlayer?
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // A null position ends the step at once, with no delay and no seek.
                    val value = (first as ValueHolder).value as Long? ?: return unit
                    target = second as ExoPlayer?
                    val state = third as ValueHolder
                    position = value
                    // A non-null value in the blocking holder skips the seek entirely.
                    if (state.value != null) {
                        return unit
                    }
                    // The target and position are saved into fields because the locals are lost if
                    // the delay suspends; the resumed branch reads them back.
                    holder = target
                    millis = position
                    resumed = true
                    if (Delays.delay(350L, this) === suspended) {
                        return suspended
                    }
                }
                (target as PlayerState).seekTo(position)
                return unit
            }
            else -> {
                val status = holder as PlaybackSource?
                val player = second as ExoPlayer?
                val wasResumed = resumed
                if (wasResumed) {
                    if (!wasResumed) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val wait = millis
                    resumed = true
                    if (Delays.delay(wait, this) === suspended) {
                        return suspended
                    }
                }
                // After the wait, a failed status seeks first, then playback is prepared and resumed
                val failed = status is LoopingQueue
                // Seeks to 5,000 ms only for a LoopingQueue status with a non-null state value and
                // the behind-live-window error code. Any other LoopingQueue status goes to the
                // current item's default position.
                if (failed && (third as ValueHolder).value != null && (first as PlaybackException).errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    (player as PlayerState).seekTo(5000L)
                } else if (failed) {
                    val impl = player as PlayerState
                    // C.TIME_UNSET as the position asks ExoPlayer for the item's default start
                    // position.
                    impl.seekTo(impl.currentMediaItemIndex, C.TIME_UNSET)
                }
                val impl = player as PlayerState
                // Runs for every status, whether or not a seek happened first.
                impl.prepare()
                impl.playWhenReady = true
                return unit
            }
        }
    }

    constructor(completion: Continuation<Any?>?, positionState: ValueHolder?, blockingState: ValueHolder?, player: ExoPlayer?) : super(2, completion) {
        this.kind = 1
        this.first = positionState
        this.second = player
        this.third = blockingState
    }
}
