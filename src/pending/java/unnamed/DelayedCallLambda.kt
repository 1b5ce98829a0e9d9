/*
 * Runs a coroutine that waits a delay chosen by its kind, then calls en0.a on the target and
 * swallows any exception it throws. o makes a per-run copy and stores the scope; r does the wait
 * and the call.
 */
package unnamed

class DelayedCallLambda(
    @JvmField val target: en0,
    completion: b10?,
    @JvmField val kind: Byte
) : cw2(2, completion), dq0 {
    /**
     * Lets r tell its first step from a resumption after jm.o suspended.
     */
    @JvmField var resumed: Boolean = false
    @JvmField var scope: Any? = null

    override fun f(value: Any?, completion: Any?): Any? {
        val coroutineScope = value as i20?
        return (o(completion as b10?, coroutineScope) as DelayedCallLambda).r(k63.a)
    }

    override fun o(completion: b10?, value: Any?): b10 {
        // Every variant above 13 becomes variant 14
        val copy = DelayedCallLambda(target, completion, if (kind in 0..13) kind else 14.toByte())
        copy.scope = value
        return copy
    }

    override fun r(result: Any?): Any? {
        val unit = k63.a
        val suspended = j20.COROUTINE_SUSPENDED
        // Example: kind 10 waits 150 ms, and kind 14 falls through to 120 ms.
        val delayMillis: Long = when (kind.toInt()) {
            0, 1, 2, 5 -> 60L
            3 -> 80L
            4, 7, 9 -> 100L
            6 -> 80L
            8 -> 120L
            10, 11, 12 -> 150L
            13 -> 120L
            else -> 120L
        }

        val current = scope as i20?
        if (resumed) {
            if (!resumed) {
                sd0.m("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            w21.T(result)
        } else {
            w21.T(result)
            scope = current
            resumed = true
            // If jm.o suspends, the suspended marker is returned, and the later resume goes
            // straight to the call.
            if (jm.o(delayMillis, this) === suspended) {
                return suspended
            }
        }

        // Waits the variant's delay, then makes the call and ignores any failure
        try {
            en0.a(target)
        } catch (e: Throwable) {
        }

        return unit
    }
}
