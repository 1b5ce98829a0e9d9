package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * A programme of a guide row that gets the focus: it becomes the one described ([hovered]) and the
 * selection ([selected]: the channel's id and the programme's start, within the span shown).
 */
class TimelineDragAction(
    private val channel: ChannelInfo, private val endTime: Long, private val slots: Int, private val startTime: Long,
    private val hovered: State<*>, private val selected: State<*>,
) : Producer {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any {
        val entry = value as EpgEntry
        (hovered as MutableState<Any?>).value = entry
        (selected as MutableState<Any?>).value = KeyedValue(channel.id, entry.start.coerceIn(startTime, endTime))
        return Unit
    }
}
