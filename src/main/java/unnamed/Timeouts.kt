package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** kotlinx withTimeoutOrNull called with an explicit continuation, as the compiled bodies do; the suspended marker or the result. */
object Timeouts {
    @JvmStatic
    fun withTimeoutOrNull(millis: Long, block: Any?, continuation: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (suspend { kotlinx.coroutines.withTimeoutOrNull(millis, block as suspend CoroutineScope.() -> Any?) })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}
