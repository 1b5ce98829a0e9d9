package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicTask(private val kind: Byte, private val target: Any) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    /**
     * Corps de la tâche selon [kind] : envoi périodique, rafraîchissement toutes les 6 h,
     * boucle calée sur les frames, ou exécution unique du gestionnaire de pointeur.
     * (The frame loop and the pointer handler are library bodies; they wait under src/pending.)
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
        }
    }
}
