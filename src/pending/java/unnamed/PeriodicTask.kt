package unnamed

import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.delay

class PeriodicTask(private val kind: Byte, private val target: Any) {
    /**
     * Corps de la tâche selon [kind] : envoi périodique, rafraîchissement toutes les 6 h,
     * boucle calée sur les frames, ou exécution unique du gestionnaire de pointeur.
     */
    suspend fun invokeSuspend() {
        when (kind) {
            0.toByte() -> {
                val sync = target as AgentSync
                // The first dashboard send waits 15 s; later waits reread intervalMs every cycle,
                // so a changed interval applies from the next send.
                delay(15_000L)
                while (true) {
                    sync.sendDashboard()
                    delay(sync.intervalMs)
                }
            }
            1.toByte() -> {
                val ch = target as RefreshSource
                while (true) {
                    ch.refresh()
                    ch.onRefreshed()
                    // 6 × 60 × 60 × 1000 = 21,600,000 ms, or 6 h. The first refresh runs at once.
                    delay(6 * 60 * 60 * 1000L)
                }
            }
            2.toByte() -> {
                val st = target as FrameDriver
                while (true) {
                    st.gate?.await()
                    if (st.ticker != null) {
                        withFrameMillis { }
                        // ticker is read again after the frame wait, because it may have become
                        // null meanwhile.
                        val ticker = st.ticker
                        if (ticker != null) (ticker as DefaultTicker).tick()
                    }
                }
            }
            else -> {
                val epgJob = target as PointerHandlerNode
                with(epgJob.pointerInputEventHandler) { epgJob.invoke() }
            }
        }
    }
}
