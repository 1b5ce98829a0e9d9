/*
 * Runs one of two suspendable bodies, picked by case, as a small state machine whose fields
 * original, label and timeMillis hold different types in each case. f builds a fresh instance
 * through o, which rebuilds it with the same case's constructor and stores the call's argument,
 * and then starts that instance with r. On its first run r casts the stored argument, sets resumed
 * and passes itself as the continuation to one suspending call. If that call suspends, r returns
 * the suspended marker, and the later r call on resume only passes the result to w21.T and returns
 * unit.
 */
package unnamed

import android.view.textclassifier.TextClassifier

/**
 * The library bodies of PlaybackWatcher that no app code starts: case 0 (Compose's text classification)
 * and case 2 (the scroll of Scrollable's semanticsScrollBy). Case 1 is in the build.
 */
class PlaybackWatcher : cw2, dq0 {
    constructor(source: e12, label: String, timeMillis: Long, b: b10) : super(2, b) {
        // f, o and r switch on case: 0 selects the text classifier body, and any other value takes
        // the scroll body.
        case = 0
        original = source
        this.label = label
        this.timeMillis = timeMillis
    }

    /**
     * Case 2 keeps `timeMillis` as the input to `sj2.h` and the `nb2` in `label`. The `qj2`
     * arrives later through `o`.
     */
    constructor(scrolling: sj2, timeMillis: Long, floatRef: nb2, b: b10) : super(2, b) {
        case = 2
        original = scrolling
        this.timeMillis = timeMillis
        label = floatRef
    }

    override fun f(value: Any?, completion: Any?): Any? {
        when (case.toInt()) {
            0 -> {
                val classifier = value as TextClassifier
                return (o(completion as b10, classifier) as PlaybackWatcher).r(unit)
            }
            else -> {
                val scrollScope = value as qj2
                return (o(completion as b10, scrollScope) as PlaybackWatcher).r(unit)
            }
        }
    }

    /**
     * A copy gets the same original, label and timeMillis values, and the value becomes its
     * argument, which r later casts to TextClassifier or qj2.
     */
    override fun o(b: b10, value: Any?): b10 {
        when (case.toInt()) {
            0 -> {
                val copy = PlaybackWatcher(original as e12, label as String, timeMillis, b)
                copy.argument = value
                return copy
            }
            else -> {
                val copy = PlaybackWatcher(original as sj2, timeMillis, label as nb2, b)
                copy.argument = value
                return copy
            }
        }
    }

    override fun r(result: Any?): Any? {
        when (case.toInt()) {
            0 -> {
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    val classifier = argument as TextClassifier
                    val source = original as e12
                    val text = label as String
                    val time = this.timeMillis
                    // Set before the suspending call so the next `r` takes the resume branch
                    // instead of calling `source.a` again.
                    this.resumed = true
                    // When source.a returns anything other than suspended, unit is left as it was
                    // and returned at once.
                    if (source.a(text, time, classifier, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            else -> {
                val scrolling = original as sj2
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        w21.T(result)
                    } else {
                        sd0.m("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    w21.T(result)
                    val scrollScope = argument as qj2
                    // The result of sj2.h on timeMillis becomes the first argument of l11.C, and
                    // block bundles floatRef, scrolling and the scope given to this body, tagged
                    // with kind 8.
                    val velocity = scrolling.h(this.timeMillis)
                    val floatRef = label as nb2
                    val block = pa(floatRef, scrolling, scrollScope, 8.toByte())
                    this.resumed = true
                    // Only a result identical to suspended replaces unit, so any other value that
                    // l11.C returns is discarded.
                    if (l11.C(velocity, null, block, this, 12) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }
}
