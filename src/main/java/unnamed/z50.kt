package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Obfuscated spelling used by SuspendRefreshJob: the IO dispatcher. */
object z50 {
    @JvmField val l: CoroutineContext = Dispatchers.IO
}
