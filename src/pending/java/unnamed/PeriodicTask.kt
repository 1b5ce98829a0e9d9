/*
 * Runs one of two coroutine bodies chosen by kind. Kind 2 loops forever: it waits on the driver's
 * gate when one is set, and while a ticker exists it waits for a frame and then ticks it. Any
 * other kind runs the pointer handler once.
 */
package unnamed

import androidx.compose.runtime.withFrameMillis

/** The library bodies of PeriodicTask (kinds 2 and others), which no app code starts. */
class PeriodicTask(private val kind: Byte, private val target: Any) {
    suspend fun invokeSuspend() {
        when (kind) {
            2.toByte() -> {
                val st = target as FrameDriver
                while (true) {
                    st.gate?.await()
                    if (st.ticker != null) {
                        withFrameMillis { }
                        val ticker = st.ticker
                        if (ticker != null) (ticker as DefaultTicker).tick()
                    }
                }
            }
            else -> {
                val node = target as PointerHandlerNode
                with(node.pointerInputEventHandler) { node.invoke() }
            }
        }
    }
}
