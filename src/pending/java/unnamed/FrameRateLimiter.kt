/*
 * Lets a suspending size query wait for layout. Each measure pass stores its constraints through
 * updateConstraints before measuring the child at those constraints; resolve parks its
 * continuation in the shared list while the stored value is zero, and updateConstraints drains
 * that list once a non-zero value arrives.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Reports the size available to the content. [resolve] suspends until
 * non-zero constraints have arrived through [measure]; each bounded maximum
 * becomes a pixel extent, an unbounded one stays undefined.
 */
class FrameRateLimiter : SizeSource, MeasureHandler {
    /**
     * Starts at 0L, which resolve treats as not yet measured.
     */
    var constraints: Long = 0L
    var continuations = ArrayList<Continuation<Unit>>()

    override suspend fun resolve(): ResolvedSize {
        if (Bounds.isZero(constraints)) {
            var pending: CancellableContinuation<Unit>? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    pending = continuation
                    continuations.add(continuation)
                }
            } finally {
                (continuations as MutableCollection<Any?>).remove(pending)
            }
        }
        val current = constraints
        val maxWidth = Bounds.maxWidth(current)
        val width: Extent = if (maxWidth != Int.MAX_VALUE) PixelExtent(maxWidth) else UndefinedExtent
        val maxHeight = Bounds.maxHeight(current)
        val height: Extent = if (maxHeight != Int.MAX_VALUE) PixelExtent(maxHeight) else UndefinedExtent
        return ResolvedSize(width, height)
    }

    override fun measure(scope: MeasuringScope, child: MeasurableChild, constraints: Long): LayoutResult {
        updateConstraints(constraints)
        val measured = child.measure(constraints)
        return scope.layout(measured.width, measured.height, emptyMap()) { place(measured) }
    }

    /** Stores [constraints]; once they are non-zero, resumes every waiting [resolve]. */
    fun updateConstraints(constraints: Long) {
        this.constraints = constraints
        if (!Bounds.isZero(constraints)) {
            val pending = continuations
            if (pending.isNotEmpty()) {
                // A fresh list is installed before resuming, so waiters added during the loop are
                // not resumed by it.
                continuations = ArrayList()
                val size = pending.size
                for (i in 0 until size) {
                    pending[i].resume(Unit)
                }
            }
        }
    }
}
