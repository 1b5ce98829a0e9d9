package unnamed

import androidx.media3.exoplayer.ExoPlayer
/** The bodies of SuspendRefreshJob for variants 0 (a channel consumer) and 2 (the player's pending update), which no app code in the build starts yet. */
class SuspendRefreshJob : cw2, dq0<Any?, Any?, Any?> {
    constructor(
        firstArg: lp1,
        fifthArg: LongArray,
        scope: ExoPlayer,
        secondArg: lp1,
        thirdArg: lp1,
        fourthArg: tx1,
        completion: b10<Any?>,
    ) : super(2, completion) {
        // Variant 2 keeps no coroutine scope: o() passes receiver as the player instead of storing
        // the incoming value.
        variant = 2
        state = firstArg
        source = fifthArg
        receiver = scope
        sink = secondArg
        target = thirdArg
        extra = fourthArg
    }

    override fun o(completion: b10<Any?>, value: Any?): b10<Any?> {
        return when (variant.toInt()) {
            0 -> SuspendRefreshJob(target as er, extra as ItemHandler, state as lp1, sink as lp1, completion)
                .also { it.receiver = value }
            2 -> SuspendRefreshJob(
                state as lp1,
                source as LongArray,
                receiver as ExoPlayer,
                sink as lp1,
                target as lp1,
                extra as tx1,
                completion,
            )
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
                // Is true only when resuming after a suspension. The first loop pass then uses the
                // delivered result instead of asking the iterator again.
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
                    resumed = false
                    if (!(hasNext as Boolean)) break
                    val item = iterator.c()
                    // Prefer an element that is already waiting over the one just received.
                    var latest = channel.l()
                    // An nr result counts as nothing waiting, so the element just received is
                    // used.
                    if (latest is nr) {
                        latest = null
                    }
                    val value = latest ?: item
                    // Each value is launched in scope without waiting for it, so the loop goes
                    // straight back to the channel.
                    m53.E(scope, null, SuspendTask(value, extra as ItemHandler, state as lp1, sink as lp1, null, 1.toByte()), 3)
                }
                return unit
            }
            2 -> {
                val pending = state as lp1
                if (started) {
                    w21.T(result)
                } else {
                    w21.T(result)
                    // pending is read only before the suspension. A value cleared during the wait
                    // does not stop the update below.
                    if ((pending.value as Long?) == null) {
                        return unit
                    }
                    started = true
                    if (jm.o(1600L, this) === suspended) {
                        return suspended
                    }
                }
                l11.updatePlayerState(source as LongArray, receiver as ExoPlayer, pending, sink as lp1, target as lp1, extra as tx1)
                return unit
            }
        }
    }

    constructor(channel: er, handler: ItemHandler, latest: lp1, output: lp1, completion: b10<Any?>) : super(2, completion) {
        variant = 0
        target = channel
        extra = handler
        state = latest
        sink = output
    }

}
