/*
 * Runs a resumable scroll to index as a label-based state machine: f builds a fresh instance
 * through o and starts r, which either animates by a laid-out item's offset or calls eb1.j,
 * storing label 1 or 2 first so a later r call lands in the matching branch.
 */
package unnamed

/**
 * Scrolls [state] to the item at [index]: animates by the distance to the item when it is
 * currently laid out, otherwise jumps to it.
 */
class ScrollToItemSuspend(
    val state: eb1,
    val index: Int,
    completion: b10
) : cw2(2, completion), dq0 {

    var label: Byte = 0

    override fun f(
        p1: Any?,
        p2: Any?
    ): Any? {
        val scope = p1 as ErrorCallback
        return (this.o(p2 as b10, scope) as ScrollToItemSuspend).r(k63.a)
    }

    override fun o(body: b10, argumentData: Any?): b10 {
        return ScrollToItemSuspend(this.state, this.index, body)
    }

    override fun r(p0: Any?): Any? {
        when (this.label) {
            0.toByte() -> {
                w21.T(p0)
                val visibleItem =
                    state.h().l.firstOrNull { (it as cb1).a == index } as cb1?
                val intent: Any = j20.COROUTINE_SUSPENDED
                if (visibleItem != null) {
                    // Subtracting the negated m adds it, so an l of 120 with an m of -20 gives an
                    // offset of 100f.
                    val offset = (visibleItem.l - -state.h().m).toFloat()
                    this.label = 1.toByte()
                    val snapping: j53 = m41.j0(240, 0, qe0.a, 2)
                    // When the call returns the marker held in intent, r hands it straight back
                    // instead of finishing.
                    if (g31.e(state, offset, snapping, this) == intent) {
                        return intent
                    }
                } else {
                    this.label = 2.toByte()
                    if (eb1.j(state, index, this) == intent) {
                        return intent
                    }
                }
            }
            1.toByte() -> {
                w21.T(p0)
            }
            2.toByte() -> {
                w21.T(p0)
            }
            else -> {
                // Any label outside 0 to 2 reaches this message and a null result.
                sd0.m("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return k63.a
    }
}
