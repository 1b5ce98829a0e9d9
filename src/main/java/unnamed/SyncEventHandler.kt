package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Has the household agent synchronize at once: when a synced setting changes here, and when the app comes back. */
class SyncEventHandler(private val kind: Int) : () -> Unit {
    override fun invoke() {
        val agent = AgentSync.instance ?: return
        agent.callback.launch(Dispatchers.IO) { runCatching { agent.synchronize() } }
    }
}
