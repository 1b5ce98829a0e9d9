/*
 * Drives value holders from one coroutine run: it clears `playing` at once and, only when nothing
 * blocks it, waits 6 000 ms and then sets `playing` true and `visible` false. `invoke` builds a
 * fresh copy through `create` and runs that copy's `invokeSuspend` with a successful unit result.
 * The `started` flag tells `invokeSuspend` whether it is resuming after the wait.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class LoadingStateTimer(
    @JvmField val label: Boolean,
    @JvmField val playing: ValueHolder,
    @JvmField val original: ValueHolder,
    @JvmField val errorMessage: ValueHolder,
    @JvmField val retryTime: ValueHolder,
    @JvmField val pending: ValueHolder,
    @JvmField val visible: ValueHolder,
    b: Continuation<Any?>?
) : SuspendLambda(2, b), Function2<Any?, Any?, Any?> {
    /**
     * Set just before the wait, so a resumption takes the branch that only applies the final
     * values.
     */
    @JvmField var started: Boolean = false

    override fun invoke(value: Any?, completion: Any?): Any? {
        val scope = value as CoroutineScope
        return (create(completion as Continuation<Any?>?, scope) as LoadingStateTimer).invokeSuspend(Result.success(Unit))
    }

    /**
     * The scope value is ignored: the copy shares the same holders and `label` and only takes the
     * new continuation.
     */
    override fun create(b: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val pending = this.pending
        val visible = this.visible
        return LoadingStateTimer(this.label, playing, original, errorMessage, retryTime, pending, visible, b)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val started = this.started
        val playing = this.playing
        if (started) {
            if (!started) {
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
            playing.value = java.lang.Boolean.TRUE
            visible.value = java.lang.Boolean.FALSE
        } else {
            ResultChecks.throwOnFailure(result)
            playing.value = java.lang.Boolean.FALSE
            // The wait is skipped if `label` is true, `original` is true, an error or retry time
            // is present, or `pending` is true; then `playing` stays false and `visible` is
            // untouched.
            if (!label && !(original.value as Boolean) && errorMessage.value == null && retryTime.value == null && !(pending.value as Boolean)) {
                this.started = true
                val outcome = Delays.delay(6000L, this)
                val suspended = COROUTINE_SUSPENDED
                if (outcome === suspended) {
                    return suspended
                }
                // Reached in this same call when the delay returns without suspending.
                playing.value = java.lang.Boolean.TRUE
                visible.value = java.lang.Boolean.FALSE
            }
        }
        return Unit
    }
}
