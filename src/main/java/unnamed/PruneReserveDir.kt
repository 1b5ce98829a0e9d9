package unnamed

import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

/** Deletes every entry of the film reserve's directory [dir] but [keep] (BackgroundTask kind 8). */
suspend fun pruneReserveDir(dir: File, keep: File?) {
    CoroutineSupport.withContext(EmptyCoroutineContext, BackgroundTask(dir, keep, null, 8))
}
