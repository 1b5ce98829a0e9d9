package unnamed

import androidx.compose.runtime.mutableIntStateOf

/** A counter that screens observe: each change makes them reload what they show. */
class TimerState(initial: Int) {
    private val state = mutableIntStateOf(initial)

    fun count(): Int = state.intValue

    fun setCount(value: Int) {
        state.intValue = value
    }
}
