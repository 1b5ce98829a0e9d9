package unnamed

import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** kotlinx delay called with an explicit continuation, as the compiled bodies do; the suspended marker or Unit. */
object Delays {
    @JvmStatic
    fun delay(millis: Long, continuation: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (suspend { delay(millis) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
