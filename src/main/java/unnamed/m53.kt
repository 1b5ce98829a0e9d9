package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Obfuscated spelling used by SuspendRefreshJob: withContext called with an explicit continuation. */
object m53 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun P(context: CoroutineContext, block: Any, completion: Any?): Any? =
        startWith(completion) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
}
