/*
 * Consumes a channel in a loop. Each pass calls iterator.b(this), whose Boolean result continues
 * or ends the loop, then reads iterator.c() and starts a SuspendTask through m53.E in the saved
 * scope with the handler and both lp1 values. Before b() may suspend, the iterator and scope are
 * stored in source and receiver and started is set, so the resumed entry takes the Boolean from
 * result.
 */
package unnamed

/** The body of SuspendRefreshJob for variant 0 (a channel consumer), which no app code in the build starts yet. */
class SuspendRefreshJob : cw2, dq0<Any?, Any?, Any?> {
    override fun o(completion: b10<Any?>, value: Any?): b10<Any?> {
        return when (variant.toInt()) {
            0 -> SuspendRefreshJob(target as er, extra as ItemHandler, state as lp1, sink as lp1, completion)
                .also { it.receiver = value }
        }
    }

    override fun r(result: Any?): Any? {
        val unit = k63.a
        val suspended = j20.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                val channel = target as er
                val iterator: jo
                val scope: i20
                var hasNext: Any? = null
                var resumed = started
                if (started) {
                    iterator = source as jo
                    scope = receiver as i20
                    w21.T(result)
                    hasNext = result
                } else {
                    w21.T(result)
                    scope = receiver as i20
                    iterator = channel.iterator()
                }
                while (true) {
                    if (!resumed) {
                        receiver = scope
                        source = iterator
                        started = true
                        hasNext = iterator.b(this)
                        if (hasNext === suspended) return suspended
                    }
                    // Cleared so only the first turn after a resumption skips the b() call.
                    resumed = false
                    if (!(hasNext as Boolean)) break
                    val item = iterator.c()
                    // Prefer an element that is already waiting over the one just received.
                    var latest = channel.l()
                    // When l() returns an nr, the element from c() is used instead.
                    if (latest is nr) {
                        latest = null
                    }
                    val value = latest ?: item
                    // The loop goes on to the next b() call as soon as m53.E returns, without
                    // waiting for the started task.
                    m53.E(scope, null, SuspendTask(value, extra as ItemHandler, state as lp1, sink as lp1, null, 1.toByte()), 3)
                }
                return unit
            }
        }
    }

    /**
     * target holds the channel, extra the handler, and state and sink the two lp1 values. create()
     * reads them back in these same roles.
     */
    constructor(channel: er, handler: ItemHandler, latest: lp1, output: lp1, completion: b10<Any?>) : super(2, completion) {
        variant = 0
        target = channel
        extra = handler
        state = latest
        sink = output
    }

}
