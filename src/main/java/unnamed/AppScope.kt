package unnamed

import kotlinx.coroutines.CoroutineScope

/** The player screen's coroutine scope, under the name the error handler takes. */
class AppScope(scope: CoroutineScope) : CoroutineScope by scope
