/*
 * Acts as a scope over the given scope's context and starts collection through Closer.scoped,
 * passing the update wrapped with this scope and the shared pending reference.
 */
package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ViewCoroutineScope(
    private val view: View,
    private val sourceFlow: SourceFlow,
    private val context: CoroutineScope
) : CoroutineScope {
    private val pending = AtomicReference<Any?>(null)
    /**
     * Delegates to the passed scope, so cancelling that scope cancels coroutines launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = context.coroutineContext

    suspend fun startCollecting(update: UpdateBlock) {
        Closer.scoped(
            GuardedBlock(PlacementBlock(update, this, 1), pending, CoroutineTask(this, null, 2), null)
        )
        PlayerCommand.unreachable()
    }
}
