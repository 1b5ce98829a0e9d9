package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * The guide grid's list content (TimelineGraphics): one [TimelineRow] per channel, over the programmes in
 * [lookup], from [minTime] for [timeRange] seconds, with [maxTime] the present (Unix seconds), [slotWidth] dp
 * a minute over [maxSlots] minutes. [selected] holds the selected programme (KeyedValue), [channel] the
 * channel whose name has the focus, [hovered] the programme that has it.
 */
class TimelineListContent(
    private val channels: List<*>, private val groups: MutableSet<String>, private val components: AppComponents,
    private val lookup: SnapshotStateMap<*, *>, private val focus: Theme?, private val minTime: Long, private val timeRange: Long,
    private val maxTime: Long, private val slotWidth: Float, private val maxSlots: Int, private val selected: ValueHolder,
    private val channel: ValueHolder, private val hovered: ValueHolder,
) : Producer {
    override fun invoke(scope: Any?): Any {
        val row = TimelineRow(
            channels, groups, components, lookup, focus, minTime, minTime + timeRange, maxTime, slotWidth, channels,
            maxSlots, selected, channel, hovered,
        )
        (scope as LazyListScope).items(channels.size, itemContent = asCompiled<@Composable LazyItemScope.(Int) -> Unit>(row))
        return Unit
    }
}
