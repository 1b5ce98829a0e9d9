package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Compose's observable Int under the compiled code's other spelling. */
typealias MutableIntValue = MutableIntState

/** Compose's observable Int (MutableIntState) with the spellings the compiled code calls. */
open class IntValue(value: Int) : MutableIntState by mutableIntStateOf(value) {
    fun get(): Int = intValue
    fun set(value: Int) { intValue = value }
    fun current(): Int = intValue
}

/** Extension spellings of MutableIntState used as functions by compiled Kotlin code. */
fun MutableIntState.getIntValue(): Int = intValue

fun MutableIntState.setIntValue(value: Int) {
    intValue = value
}
