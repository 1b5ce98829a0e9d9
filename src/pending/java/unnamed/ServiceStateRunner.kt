package unnamed

import kotlinx.coroutines.delay

/**
 * Emits the commands for a subscriber count:
 *
 * - level > 0: emits START.
 * - otherwise: emits STOP, then waits indefinitely before emitting
 *   STOP_AND_RESET_REPLAY_CACHE.
 */
internal class ServiceStateRunner(private val service: ServiceState) {
    suspend operator fun invoke(scope: Chain, level: Int) {
        if (level > 0) {
            scope.emit(SubscriptionCommand.START)
            return
        }
        // Suspending once here gives cancellation a chance before STOP is emitted.
        delay(0L)
        scope.emit(SubscriptionCommand.STOP)
        // kotlinx.coroutines treats a Long.MAX_VALUE delay as endless. This only ends by
        // cancellation, so the reset command below is never reached.
        delay(Long.MAX_VALUE)
        scope.emit(SubscriptionCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
