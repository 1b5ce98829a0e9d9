package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Compose's observable value under the names the compiled code uses (ValueHolder; MutableValue in Kotlin). */
typealias MutableValue = MutableState<Any?>

open class ValueHolder(value: Any?) : MutableState<Any?> by mutableStateOf(value)

/** The compiled code's getValue()/setValue() on a Compose state. */
fun <T> MutableState<T>.getValue(): T = value

fun <T> MutableState<T>.setValue(newValue: T) {
    value = newValue
}
