package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** A guide row's channel name that gets the focus: its channel becomes the selected one. */
class ChannelSelectAction(private val channel: ChannelInfo, private val selection: State<*>, private val kind: Byte) : Producer {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any {
        (selection as MutableState<Any?>).value = channel
        return Unit
    }
}
