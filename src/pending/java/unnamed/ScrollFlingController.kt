/*
 * Coordinates a fling and the scroll steps it produces along one axis, taking reverseDirection
 * into account. performFling marks flinging and runs a pj2 block through dispatchFling, which
 * wraps the block in a k and hands it to parentState.d. consumeScrollDelta splits each step into
 * three parts: a pre-phase offered to the consumer's connection, the part applied through the
 * given wi2, and a post-phase offered back with what is left. The extension helpers pack and
 * unpack one axis of a 64-bit offset whose two halves hold float bits.
 */
package unnamed

import android.view.ViewTreeObserver
import java.lang.reflect.Method

class ScrollFlingController(
    @JvmField var parentState: lj2,
    @JvmField var decayBehavior: n7?,
    @JvmField var scrollBehavior: m50?,
    @JvmField var orientation: bw1,
    @JvmField var reverseDirection: Boolean,
    @JvmField var consumer: yq1,
    @JvmField val nestedScrollDispatcher: kj2,
    @JvmField val flingOwner: ij2,
) {
    @JvmField
    val scrollListener: qj2 = qj2(this)

    @JvmField
    var flingStrategy: wi2 = gj2.a

    /**
     * True only while performFling runs. Every exit path, including an exception thrown by w21.T
     * or by dispatchFling, sets it back to false.
     */
    @JvmField
    var flinging = false

    @JvmField
    val velocityTracker: v81 = v81(this, 19.toByte())

    @JvmField
    var flingState: Byte = 1

    fun performFling(velocity: Long, continuation: c10): Any? {
        // Reuses the incoming frame when it is an nj2 whose p has the top bit set, clearing that
        // bit. Otherwise it wraps the continuation in a new nj2. p then acts as the resume label:
        // 0 on a first entry, and 1 once dispatchFling has been started with the pj2 stored in m.
        val frame: nj2 = if (continuation is nj2 && (continuation.p and Int.MIN_VALUE) != 0) {
            continuation.p = continuation.p - Int.MIN_VALUE
            continuation
        } else {
            nj2(this, continuation)
        }
        val result = frame.n
        val fling: pb2
        if (frame.p != 0) {
            fling = frame.m
            try {
                w21.T(result)
            } catch (e: Throwable) {
                flinging = false
                throw e
            }
        } else {
            w21.T(result)
            fling = pb2()
            // fling.j starts as the requested velocity and is handed to the pj2 block. Whatever j
            // holds at the end becomes the returned e83.
            fling.j = velocity
            flinging = true
            val outcome = try {
                val block = pj2(this, fling, velocity, null)
                frame.m = fling
                frame.p = 1
                dispatchFling(op1.Default, block, frame)
            } catch (e: Throwable) {
                flinging = false
                throw e
            }
            val suspended = j20.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        flinging = false
        return e83(fling.j)
    }

    /**
     * Returns true when parentState.c() or parentState.a() holds. Otherwise it needs a non-null
     * decayBehavior whose e() returns true.
     */
    fun canFling(): Boolean {
        if (!parentState.c() && !parentState.a()) {
            val behavior = decayBehavior
            if (behavior == null || !behavior.e()) {
                return false
            }
        }
        return true
    }

    fun animateFling(velocity: Long, reverse: Boolean, cw: cw2): Any? {
        val unit = k63.a
        // With reverse set, any non-null scrollBehavior ends the call at once without animating.
        if (reverse) {
            val behavior = scrollBehavior
            gj2.a
            if (behavior is m50) {
                return unit
            }
        }

        // Keep only the component along the scroll axis.
        val initialOffset = e83.a(velocity, 0.0f, 0.0f, if (orientation == bw1.Horizontal) 1 else 2)
        val reset = rj2(this, null)
        val behavior = decayBehavior
        val suspended = j20.COROUTINE_SUSPENDED
        // With a decay behavior that can fling, the offset goes to behavior.b together with an rj2
        // holding no continuation. Otherwise an rj2 built on cw gets the offset in p and is run
        // directly through r(). Either path passes a suspended marker straight back.
        if (behavior != null && canFling()) {
            val outcome = behavior.b(initialOffset, reset, cw)
            if (outcome === suspended) {
                return outcome
            }
        } else {
            val decayReset = rj2(this, cw)
            decayReset.p = initialOffset
            val outcome = decayReset.r(unit)
            if (outcome === suspended) {
                return outcome
            }
        }
        return unit
    }

    /**
     * The parameter named velocity is the step's offset. Example: if the pre-phase takes
     * scrollDelta, preUnscrolled is the offset after dt1.d removes it. Only its axis component,
     * reversed when needed, goes to delta.a, and the applied amount is reversed back into
     * scrolled. The result combines the pre-consumed, scrolled and post-consumed parts through
     * dt1.e.
     */
    fun consumeScrollDelta(delta: wi2, velocity: Long, step: Int): Long {
        val parent = consumer.a
        val preConnection = if (parent != null) parent.P0() else null
        val scrollDelta = if (preConnection != null) preConnection.s0(step, velocity) else 0L
        val preUnscrolled = dt1.d(velocity, scrollDelta)
        val axisDelta = if (orientation == bw1.Horizontal) dt1.a(preUnscrolled, 0.0f, 1) else dt1.a(preUnscrolled, 0.0f, 2)
        val scrolled = reverseOffset(delta.a(reverseOffset(axisDelta).toFloatOffset()).toPackedOffset())
        if (nestedScrollDispatcher.w) {
            val observer: ViewTreeObserver = hz.e0(nestedScrollDispatcher).viewTreeObserver
            try {
                // The reflected Method is cached in b6.W0, so the lookup happens only once. Any
                // exception from the lookup or the call is dropped, and the scroll goes on without
                // the observer notice.
                var method: Method? = b6.W0
                if (method == null) {
                    method = observer.javaClass.getDeclaredMethod("dispatchOnScrollChanged")
                    method.isAccessible = true
                    b6.W0 = method
                }
                method.invoke(observer)
            } catch (_: Exception) {
            }
        }

        val dispatch = dt1.d(preUnscrolled, scrolled)
        val postParent = consumer.a
        val postConnection = if (postParent != null) postParent.P0() else null
        // The post-phase receives what was applied and what is still left. Without a connection,
        // nothing counts as consumed there.
        val consumed = if (postConnection != null) postConnection.P(step, scrolled, dispatch) else 0L
        return dt1.e(dt1.e(scrollDelta, scrolled), consumed)
    }

    fun reverseFloat(value: Float): Float = if (reverseDirection) value * -1.0f else value

    fun reverseOffset(offset: Long): Long = if (reverseDirection) dt1.f(-1.0f, offset) else offset

    fun dispatchFling(
        priority: op1,
        block: dq0<Any?, Any?, Any?>,
        continuation: c10,
    ): Any? {
        // A non-suspended outcome is mapped to k63.a, so callers see either the suspended marker
        // or k63.a.
        val outcome = parentState.d(priority, k(this, block, null, 16.toByte()), continuation)
        if (outcome === j20.COROUTINE_SUSPENDED) {
            return outcome
        }
        return k63.a
    }

    // Packed offsets hold x in the high 32 bits and y in the low 32 bits.
    fun Long.toFloatOffset(): Float =
        java.lang.Float.intBitsToFloat((if (orientation == bw1.Horizontal) this shr 32 else this and 0xffffffffL).toInt())

    fun Float.toPackedOffset(): Long {
        // Also catches -0.0f, since it compares equal to 0.0f, so negative zero packs to 0L
        // instead of a set sign bit. For the vertical axis the mask keeps the sign-extended high
        // half at zero.
        if (this == 0.0f) return 0L
        return if (orientation == bw1.Horizontal) {
            java.lang.Float.floatToRawIntBits(this).toLong() shl 32
        } else {
            java.lang.Float.floatToRawIntBits(this).toLong() and 0xffffffffL
        }
    }

    // Returns the component along the orientation when the movement mostly follows that axis.
    fun Long.dominantComponent(): Float {
        val yBits = (this and 0xffffffffL).toInt()
        val ay = Math.abs(java.lang.Float.intBitsToFloat(yBits))
        val xBits = (this shr 32).toInt()
        // Compares the angle of the movement against π/4. Example: x 3 and y 4 gives atan2(4, 3) ≈
        // 0.93, so the y value is returned for a vertical orientation and 0 otherwise. Equal
        // magnitudes count as mostly vertical.
        val angle = Math.atan2(ay.toDouble(), Math.abs(java.lang.Float.intBitsToFloat(xBits)).toDouble()).toFloat().toDouble()
        return if (angle >= 0.7853981633974483) {
            if (orientation == bw1.Vertical) java.lang.Float.intBitsToFloat(yBits) else 0.0f
        } else {
            if (orientation == bw1.Horizontal) java.lang.Float.intBitsToFloat(xBits) else 0.0f
        }
    }
}
