package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Clears a selection of the guide (when the focus goes back to a channel's name). */
class StateReset(private val state: State<*>, private val kind: Byte) : Lambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = null
    }
}
