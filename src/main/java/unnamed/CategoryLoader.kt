package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Eleven suspend bodies chosen by `case`. `original` is the started flag everywhere except case 7,
 * where it is the kids flag.
 * Case 0 is in the build: the dashboard report when the app comes back (MainActivity.onStart).
 * The other cases wait under src/pending.
 */
class CategoryLoader(private val label: Any?, completion: Continuation<*>?, private val case: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (case.toInt()) {
            0 -> (label as AgentSync).sendDashboard()
        }
    }
}
