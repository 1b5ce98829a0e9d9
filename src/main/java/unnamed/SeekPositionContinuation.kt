package unnamed

import androidx.compose.runtime.MutableState

/**
 * The guide of one channel: focuses the programme at [position] (Unix seconds) among [ranges] (the EpgEntry
 * list, [handlers] their focus requesters) 30 ms later, then clears the request ([owner]). With no programme
 * at that time, one before [duration] + 1 h goes to the first, a later one to the last.
 */
class SeekPositionContinuation(
    @JvmField val position: Long?,
    @JvmField val ranges: ArrayList<*>,
    @JvmField val owner: MutableState<Long?>,
    @JvmField val duration: Long,
    @JvmField val handlers: List<*>,
    completion: ContinuationRef?,
) : SuspendBlock(2, completion), TwoArgFunction {
    @JvmField var index = 0
    @JvmField var started = false
    @JvmField var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as ContinuationRef?, p1) as SeekPositionContinuation).invokeSuspend(Result.success(UnitValue.instance))

    override fun create(completion: ContinuationRef?, value: Any?): ContinuationRef {
        val created = SeekPositionContinuation(position, ranges, owner, duration, handlers, completion)
        created.scope = value
        return created
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = UnitValue.instance
        val found: Int
        if (!started) {
            ResultChecks.throwOnFailure(result)
            // Without a position the owner is left open.
            val target = position ?: return unit
            val count = ranges.size
            var i = 0
            var scanned = 0
            // Finds the first range with start <= target < end; i becomes -1 when none matches.
            while (true) {
                if (scanned >= count) {
                    i = -1
                    break
                }
                val range = ranges[scanned] as EpgEntry
                scanned++
                if (target < range.stop && range.start <= target) {
                    break
                }
                i++
            }
            if (i < 0) {
                // With no matching range, a target before duration + 3600 goes to the first range
                // and a later one to the last.
                i = if (target < duration + 3600L) {
                    0
                } else {
                    ranges.size - 1
                }
            }
            // This is still negative only when ranges is empty and the target took the last-range
            // branch.
            if (i < 0) {
                owner.value = null
                return unit
            }
            index = i
            started = true
            // Waits 30 ms before selecting; the index is saved so the resume can use it.
            val outcome = Delays.delay(30L, this)
            if (outcome === SuspendMarker.COROUTINE_SUSPENDED) {
                return outcome
            }
            found = i
        } else {
            found = index
            ResultChecks.throwOnFailure(result)
        }
        try {
            SeekTarget.select(handlers[found] as SeekTarget)
        } catch (t: Throwable) {
            // Failing to jump to the target still closes the owner below.
        }
        owner.value = null
        return unit
    }
}
