/*
 * A two-argument suspend block that makes one suspending call. On first entry it builds a t6 from
 * scrollState and the receiver, sets started, and passes initialOffset, animationSpec and that t6
 * to l11.C. If that call returns the suspended marker, the marker is returned. The resumed entry
 * only passes the result to w21.T before returning k63.a.
 */
package unnamed

class FlingDecayJob(
    @JvmField val initialOffset: Float,
    @JvmField val animationSpec: j53,
    @JvmField val scrollState: nb2,
    completion: b10<Any?>,
) : cw2(2, completion), dq0<Any?, Any?, Any?> {
    @JvmField
    var started = false

    @JvmField
    var receiver: Any? = null

    override fun f(value: Any?, completion: Any?): Any? {
        val scope = value as wi2
        return (o(completion as b10<Any?>, scope) as FlingDecayJob).r(k63.a)
    }

    /**
     * Each copy keeps the three constructor values and stores value as receiver, which r() later
     * casts to wi2.
     */
    override fun o(completion: b10<Any?>, value: Any?): b10<Any?> {
        val job = FlingDecayJob(initialOffset, animationSpec, scrollState, completion)
        job.receiver = value
        return job
    }

    override fun r(result: Any?): Any? {
        if (started) {
            w21.T(result)
        } else {
            w21.T(result)
            val scrollScope = receiver as wi2
            val step = t6(scrollState, scrollScope, 15.toByte())
            started = true
            val outcome = l11.C(initialOffset, animationSpec, step, this, 4)
            val suspended = j20.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return k63.a
    }
}
