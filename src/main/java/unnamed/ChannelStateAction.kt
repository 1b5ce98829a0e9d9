package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** A channel row that gets the focus becomes the current channel of its screen. */
class ChannelStateAction(private val info: ChannelInfo, private val selection: State<*>, private val kind: Byte) : Lambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (selection as MutableState<ChannelInfo?>).value = info
    }
}
