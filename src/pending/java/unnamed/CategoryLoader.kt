/*
 * Holds one suspend body per `case` byte in a single class: cases 1 to 6, 8 and 9, plus a default
 * branch for any other byte. `f` is the entry point: it asks `o` for a fresh instance bound to the
 * new continuation and runs that copy's `r` with the unit value. `o` carries `label` over, cast to
 * the type its case expects, except in case 6, which stores the invocation value instead. In `r`,
 * `original` false means first entry: most cases set it to true just before a call that may
 * suspend and return the suspended marker if it does, so a resumption only checks the result.
 */
package unnamed

import java.util.regex.Pattern

/**
 * Eleven suspend bodies chosen by `case`. `original` is the started flag everywhere except case 7,
 * where it is the kids flag.
 * (Case 0, the dashboard report on the app's return, case 4, the message's timer, and case 7, the live
 * categories, are in the build under src/main.)
 */
class CategoryLoader : cw2, dq0 {
    /**
     * Stays fixed for the instance; `o` gives the copy the same case, except that any byte it does
     * not list yields a copy with case 10.
     */
    @JvmField val case: Byte
    /**
     * The object a case works on; in case 6 it is the scope from the invocation, and the loop
     * rewrites it on each turn.
     */
    @JvmField var label: Any? = null
    /**
     * Read at the top of every branch in `r`; a fresh copy from `o` starts with it false.
     */
    @JvmField var original: Boolean = false

    /**
     * Only this constructor yields case 6; `label` stays null until `o` sets it.
     */
    constructor(arity: Int, b: b10) : super(arity, b) {
        case = 6
    }

    /**
     * Used by `o` for every case except 6; the super arity is always 2.
     */
    constructor(target: Any?, b: b10, case: Byte) : super(2, b) {
        this.case = case
        label = target
    }

    /**
     * Every branch does the same thing. The value must be an `i20` and the completion a `b10`, or
     * the casts throw before any branch runs.
     */
    override fun f(value: Any?, completion: Any?): Any? {
        val case = this.case
        val unit = k63.a
        val scope = value as i20
        val continuation = completion as b10
        when (case.toInt()) {
            1 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            2 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            3 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            4 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            5 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            6 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            8 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            9 -> return (o(continuation, scope) as CategoryLoader).r(unit)
            else -> return (o(continuation, scope) as CategoryLoader).r(unit)
        }
    }

    /**
     * Each call of `f` gets a new instance from here, so the started flag begins false, and only
     * `label` (or the value, in case 6) is passed on.
     */
    override fun o(b: b10, value: Any?): b10 {
        when (case.toInt()) {
            1 -> return CategoryLoader(this.label as z40, b, 1.toByte())
            2 -> return CategoryLoader(this.label as tn0, b, 2.toByte())
            3 -> return CategoryLoader(this.label as u41, b, 3.toByte())
            4 -> return CategoryLoader(this.label as np0, b, 4.toByte())
            5 -> return CategoryLoader(this.label as in1, b, 5.toByte())
            6 -> {
                val copy = CategoryLoader(2, b)
                copy.label = value
                return copy
            }
            8 -> return CategoryLoader(this.label as e30, b, 8.toByte())
            9 -> return CategoryLoader(this.label as a03, b, 9.toByte())
            else -> return CategoryLoader(this.label as pp0, b, 10.toByte())
        }
    }

    /**
     * Returns `unit` when a body ends without suspending and the suspended marker when it
     * suspends; case 5 instead returns whatever its call produced.
     */
    override fun r(result: Any?): Any? {
        val case = this.case
        var unit: Any? = k63.a
        val suspended = j20.COROUTINE_SUSPENDED
        var selected: jd? = null
        when (case.toInt()) {
            1 -> {
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    val first = ob2()
                    val second = ob2()
                    val third = ob2()
                    val target = this.label as z40
                    val scope = target.x.a
                    // The block gets the three new `ob2` objects and the target, with 2 as its
                    // case byte.
                    val block = jr(first, second, third, target, 2.toByte())
                    this.original = true
                    // Whatever `eo2.k` returns, case 1 returns the suspended marker on first
                    // entry.
                    eo2.k(scope, block, this)
                    unit = suspended
                }
                return unit
            }
            2 -> {
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    val target = this.label as tn0
                    this.original = true
                    if (xh1.h(target, null, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            3 -> {
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    // Passes 0.0f as the start and a spec built from four constants; only a
                    // suspended result is passed on, and any other result ends with unit.
                    val animatable = (this.label as u41).k as yc
                    val start: Float = 0.0f
                    val spec = m41.g0(0.0f, 400.0f, 0.5f, 1)
                    this.original = true
                    if (l11.D(animatable, start, spec, nh2(27.toByte()), this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            4 -> {
                val started = this.original
                if (started) {
                    if (!started) {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    w21.T(result)
                } else {
                    w21.T(result)
                    this.original = true
                    // The 12 000 ms value goes to `jm.o`; `b()` on the `np0` label then runs,
                    // either in this call when nothing suspends or after resumption.
                    if (jm.o(12000L, this) === suspended) {
                        return suspended
                    }
                }
                (this.label as np0).b()
                return unit
            }
            5 -> {
                var value = result
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(value)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    w21.T(value)
                    val source = (this.label as in1).g
                    this.original = true
                    // Unlike the other cases, the value from `xh1.n` is returned as it is, so a
                    // result that does not suspend reaches the caller directly.
                    value = xh1.n(i(source, null, 21.toByte()), this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            6 -> {
                val started = this.original
                val scope: i20
                if (started) {
                    if (!started) {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resumption the scope comes back from `label`, where the loop stored it
                    // before suspending.
                    scope = this.label as i20
                    w21.T(result)
                } else {
                    w21.T(result)
                    scope = this.label as i20
                }
                // Keeps waiting for frames while the scope is active
                while (g31.A(scope.f())) {
                    val frame = co1(4.toByte())
                    // Storing the scope and the flag before the call lets a resumption re-enter
                    // the loop with the same scope; a call that does not suspend just starts the
                    // next turn.
                    this.label = scope
                    this.original = true
                    val context = this.k
                    if (c21.u(context).a(frame, this) === suspended) {
                        unit = suspended
                        break
                    }
                }
                // Unit is returned once the loop condition is false, so it can end with no call at
                // all.
                return unit
            }
            8 -> {
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    val source = this.label as e30
                    this.original = true
                    val outcome = xh1.n(e4(source, null, 5.toByte()), this)
                    // Any outcome other than the suspended marker is turned into unit.
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            9 -> {
                val manager = this.label as a03
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    // Removes the selected text and keeps it for the clipboard
                    if (!f13.c(manager.l().b) && manager.h() && manager.f !is ey1) {
                        // `selected` stays null unless all three checks pass, and then the
                        // clipboard step below is skipped.
                        selected = c21.w(manager.l())
                        val before = c21.y(manager.l(), manager.l().a.k.length)
                        val after = c21.x(manager.l(), manager.l().a.k.length)
                        val builder = hd(before)
                        builder.a(after)
                        val remaining = builder.b()
                        val start = f13.f(manager.l().b)
                        val updated = a03.b(remaining, w21.d(start, start))
                        manager.c.a(updated)
                        manager.r(qt0.None)
                        manager.a.e = true
                    }
                    // Needs both a selected value and a non-null `manager.h`; otherwise the case
                    // returns unit and never sets the started flag.
                    if (selected != null) {
                        val clipboard = manager.h
                        if (clipboard != null) {
                            val entry = n41.J(selected)
                            this.original = true
                            (clipboard as j5).a(entry)
                            if (unit === suspended) {
                                unit = suspended
                            }
                        }
                    }
                }
                return unit
            }
            else -> {
                val started = this.original
                if (started) {
                    if (started) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    // Reached for case 10 and for any byte not listed above, including 7.
                    val target = this.label as pp0
                    this.original = true
                    if (target.a(this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }
}
