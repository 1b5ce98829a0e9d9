/*
 * Holds four single-step coroutines that act on owner.a0 with the value q, selected by the variant
 * n. Variant 0 calls gj2.b, variant 1 runs a jj2 block through g under op1.UserInput, and variants
 * 2 and 3 call c with the flag true or false. f and o build a fresh copy per run, and r makes the
 * call once, using o to recognise a resumption.
 */
package unnamed

class ScrollActionLambda : cw2, dq0 {
    /**
     * Set just before the suspending call, so a resume only checks the result.
     */
    @JvmField var o: Boolean = false
    @JvmField val n: Byte
    @JvmField val p: kj2
    /**
     * For variant 0 this comes from the dt1 argument's a; for the other variants it comes from the
     * creator.
     */
    @JvmField var q: Long = 0L

    constructor(owner: kj2, value: Long, completion: b10?, variant: Byte) : super(2, completion) {
        this.n = variant
        this.p = owner
        this.q = value
    }

    override fun f(value: Any?, completion: Any?): Any? {
        val unit = k63.a
        return when (n.toInt()) {
            0 -> {
                // Variant 0 builds its copy directly instead of through o, taking the amount from
                // the dt1 argument.
                val amount: Long = (value as dt1).a
                val lambda = ScrollActionLambda(p, completion as b10?)
                lambda.q = amount
                lambda.r(unit)
            }
            else -> {
                val scope = value as i20?
                (o(completion as b10?, scope) as ScrollActionLambda).r(unit)
            }
        }
    }

    override fun o(completion: b10?, value: Any?): b10 {
        return when (n.toInt()) {
            0 -> {
                val lambda = ScrollActionLambda(p, completion)
                lambda.q = (value as dt1).a
                lambda
            }
            1 -> ScrollActionLambda(p, q, completion, 1)
            2 -> ScrollActionLambda(p, q, completion, 2)
            else -> ScrollActionLambda(p, q, completion, 3)
        }
    }

    override fun r(result: Any?): Any? {
        val owner = this.p
        val suspended = j20.COROUTINE_SUSPENDED

        return when (n.toInt()) {
            0 -> {
                // Variant 0 returns whatever gj2.b returns, or the resumed result itself, whereas
                // the other variants return k63.a when they do not suspend.
                var outcome: Any? = result
                val started = o
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    w21.T(result)
                    val value = this.q
                    o = true
                    outcome = gj2.b(owner.a0, value, this)
                    if (outcome === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            1 -> {
                var outcome: Any? = k63.a
                val started = o
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    w21.T(result)
                    val state: sj2 = owner.a0
                    val block = jj2(this.q, null)
                    o = true
                    // Only this variant goes through g with a priority; variants 2 and 3 call c
                    // instead.
                    if (state.g(op1.UserInput, block, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            2 -> {
                var outcome: Any? = k63.a
                val started = o
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    w21.T(result)
                    val state: sj2 = owner.a0
                    val value = this.q
                    o = true
                    // Variants 2 and 3 differ only in the flag passed with q: true here and false
                    // in variant 3.
                    if (state.c(value, true, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            else -> {
                var outcome: Any? = k63.a
                val started = o
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    w21.T(result)
                    val state: sj2 = owner.a0
                    val value = this.q
                    o = true
                    if (state.c(value, false, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
        }
    }

    /**
     * Leaves q at 0, so callers must set q after building the object, as f and o do.
     */
    constructor(owner: kj2, completion: b10?) : super(2, completion) {
        this.n = 0
        this.p = owner
    }
}
