package unnamed

import kotlinx.coroutines.delay

/** The jobs of ChannelListLoader2 that nothing starts yet. */
internal class ChannelListLoader2(
    private val owner: AppComponents,
) {

    /**
     * Checks the store's connection every 500ms. Once it is connected, marks
     * the session ready, resets the owner and stops.
     */
    suspend fun waitThenHide() {
        while (true) {
            // There is no attempt limit. Polling continues every 500ms until the store connects or
            // the coroutine is cancelled.
            if (owner.store.client.isConnected()) {
                owner.sessionReady.setValue(true)
                owner.reset(false)
                return
            }
            delay(500L)
        }
    }
}
