/*
 * Runs one coroutine variant, kind 0. It raises node.F, runs a block built by f00 through node.y's
 * g with priority op1.Default, and then settles node.C's pending requests. Whether the block ends
 * normally, fails or is cancelled, the same cleanup runs: F and D are reset to false and
 * requests.a is called.
 */
package unnamed

/** The library body of PlayerEffectLambda (kind 0, Compose ContentInViewNode.launchAnimation), which no app code starts. */
class PlayerEffectLambda : cw2, dq0 {
    /**
     * The scope value is kept in holder, where r reads it on the first step.
     */
    override fun o(completion: b10?, value: Any?): b10 {
        when (kind.toInt()) {
            0 -> {
                val copy = PlayerEffectLambda(first as h00?, second as x63?, third as wn?, millis, completion)
                copy.holder = value
                return copy
            }
        }
    }

    override fun r(result: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val node = first as h00
                val requests = node.C
                val wasResumed = resumed
                // job is taken from the scope only on the first step and is used only to build the
                // block. On a resume it stays null.
                var job: g51? = null
                if (wasResumed) {
                    if (!wasResumed) {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    w21.T(result)
                    job = g31.v((holder as i20).f())
                }
                try {
                    if (wasResumed) {
                        w21.T(result)
                    } else {
                        // F is true only while state.g is running; every exit path below sets it
                        // back to false.
                        node.F = true
                        val state = node.y
                        val priority = op1.Default
                        val block = f00(second as x63?, node, third as wn?, millis, job, null)
                        resumed = true
                        if (state.g(priority, block, this) === suspended) {
                            return suspended
                        }
                    }
                    // Reached when state.g finishes without suspending, or after a resume.
                    // requests.b() runs before the shared cleanup.
                    requests.b()
                } catch (e: CancellationException) {
                    // Pending requests are cancelled with the cause
                    node.F = false
                    requests.a(e)
                    node.D = false
                    throw e
                } catch (e: Throwable) {
                    node.F = false
                    // Any other failure calls requests.a with null, the same as on success, and is
                    // then rethrown.
                    requests.a(null)
                    node.D = false
                    throw e
                }
                node.F = false
                requests.a(null)
                node.D = false
                return unit
            }
        }
    }

    constructor(node: h00?, target: x63?, spec: wn?, millis: Long, completion: b10?) : super(2, completion) {
        this.kind = 0
        this.first = node
        this.second = target
        this.third = spec
        this.millis = millis
    }

}
