package unnamed

import androidx.compose.runtime.MutableState

/** A Compose state, under the name CoroutineStateMachine uses. */
typealias MutableValue = MutableState<Any?>

/** The state's value, in the getter form the compiled code calls. */
fun <T> MutableState<T>.getValue(): T = value

/** Sets the state's value, in the setter form the compiled code calls. */
fun <T> MutableState<T>.setValue(newValue: T) {
    value = newValue
}
