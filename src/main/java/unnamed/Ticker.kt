/*
 * Draws one guide row: a fixed name cell, then programme blocks placed by absolute x offset along
 * a time axis. timeline narrows the untyped programme list to EpgEntry items and hands everything
 * to a private composable. Focusing the name cell reports the channel and then runs the reset.
 * Focusing a block reports its entry, and clicks go to separate callbacks. Each cell keeps its own
 * focus flag, which picks its colours.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The drawing of one channel's row of the guide grid (TimelineRow). */
object Ticker {
    /**
     * The channel's name (146 dp; [focus] on the first row's), then its programmes from [startTime] to
     * [endTime] (Unix seconds) at [slotWidth] dp a minute from 150 dp, the past ones dimmed, [selectedTime]'s
     * marked. The name's focus selects the channel ([onChannelSelect], [onReset]) and its OK opens the
     * channel's guide ([onChannelEvent]); a programme's focus runs [onDrag], its OK [onClick].
     */
    @JvmStatic
    fun timeline(
        channel: ChannelInfo, programs: List<*>?, startTime: Long, endTime: Long, now: Long, slotWidth: Float, focus: Theme?,
        onChannelSelect: Producer, onClick: Producer, onDrag: Producer, selectedTime: Long?, onReset: Lambda,
        onChannelEvent: Producer, composer: Composer, changed: Int,
    ) {
        // filterIsInstance drops items of any other type. A null list stays null, and the row
        // shows it as still loading.
        val content: @Composable () -> Unit = {
            TimelineRowContent(
                channel, programs?.filterIsInstance<EpgEntry>(), startTime, endTime, now, slotWidth, focus, onChannelSelect,
                onClick, onDrag, selectedTime, onReset, onChannelEvent,
            )
        }
        // The lambda runs in its compiled form with the caller's composer and 0 as its changed
        // flags.
        asCompiled<Function2<Composer, Int, Unit>>(content)(composer, 0)
    }
}

/**
 * Each row is 52 dp high with 2 dp vertical padding. The 146 dp name cell ends 4 dp before the
 * time axis starts at x = 150 dp.
 */
@Composable
private fun TimelineRowContent(
    channel: ChannelInfo, programs: List<EpgEntry>?, startTime: Long, endTime: Long, now: Long, slotWidth: Float, focus: Theme?,
    onChannelSelect: Producer, onClick: Producer, onDrag: Producer, selectedTime: Long?, onReset: Lambda, onChannelEvent: Producer,
) {
    Box(Modifier.fillMaxWidth().height(52.dp).padding(vertical = 2.dp)) {
        // This flag drives both the cell's background (current colour versus highlight) and its
        // text colour.
        var nameFocused by remember { mutableStateOf(false) }
        val nameModifier = Modifier.width(146.dp).fillMaxHeight()
            .background(Color((if (nameFocused) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight).toULong()))
        Box(
            (if (focus != null) nameModifier.focusRequester(focus.requester) else nameModifier)
                .onFocusChanged {
                    nameFocused = it.isFocused
                    // Each focus gain selects the channel first and then runs onReset. Losing
                    // focus only clears the flag.
                    if (it.isFocused) {
                        onChannelSelect.invoke(channel)
                        onReset.invoke()
                    }
                }
                .clickable { onChannelEvent.invoke(channel) }
                .padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A number of 0 or less is left out, so only the title shows.
            Text(
                (if (channel.number > 0) "${channel.number}  " else "") + channel.title,
                color = if (nameFocused) Color.Black else Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        when {
            // A null list means the programmes are not loaded yet. A loaded list shows "Aucun
            // programme" when no entry overlaps the window, that is, when none has stop after
            // startTime and start before endTime.
            programs == null -> RowNote("Chargement…")
            programs.none { it.stop > startTime && it.start < endTime } -> RowNote("Aucun programme")
            else -> for (entry in programs) {
                // Each entry is clipped to the window before it is placed. For example, an entry
                // from 10:30 to 11:30 in an 11:00–13:00 window becomes 11:00–11:30.
                val from = maxOf(entry.start, startTime)
                val to = minOf(entry.stop, endTime)
                // This skips any entry that clips to nothing, which covers those wholly outside
                // the window.
                if (to <= from) continue
                // With slotWidth 4, an entry starting 30 minutes after startTime and lasting 45
                // minutes gets x = 30 × 4 + 150 = 270 dp and width 180 dp. Past means stop at or
                // before now, and selected needs start to equal selectedTime exactly.
                ProgrammeBlock(
                    entry, (from - startTime) / 60f * slotWidth + 150f, (to - from) / 60f * slotWidth, entry.stop <= now,
                    entry.start == selectedTime, onClick, onDrag,
                )
            }
        }
    }
}

@Composable
private fun RowNote(text: String) {
    // The 158 dp offset places the note 8 dp past the axis start, clear of the name cell. It sits
    // 14 dp down inside the row's 48 dp inner height.
    Text(text, color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 14.sp, modifier = Modifier.offset(x = 158.dp, y = 14.dp))
}

@Composable
private fun ProgrammeBlock(entry: EpgEntry, x: Float, width: Float, past: Boolean, selected: Boolean, onClick: Producer, onDrag: Producer) {
    var focused by remember { mutableStateOf(false) }
    // Focus takes precedence over past, so a focused past programme still shows the current
    // colour.
    val background = when {
        focused -> MediaUiComponents.currentColor()
        past -> MediaUiComponents.colorDark
        else -> MediaUiComponents.colorHighlight
    }
    // Subtracting 2 from the width leaves a 2 dp gap between neighbours, with a floor of 1 dp, so
    // a 0.5 dp block still draws 1 dp wide. The white selection border shows only while the block
    // is not focused.
    Box(
        Modifier.offset(x = x.dp).width((width - 2f).coerceAtLeast(1f).dp).fillMaxHeight()
            .background(Color(background.toULong()))
            .then(if (selected && !focused) Modifier.border(1.dp, Color.White) else Modifier)
            .onFocusChanged {
                focused = it.isFocused
                // Each focus gain reports the entry through onDrag, while OK goes to onClick.
                if (it.isFocused) onDrag.invoke(entry)
            }
            .clickable { onClick.invoke(entry) }
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The text colour follows the same order as the background: black when focused, muted when
        // past, white otherwise.
        Text(
            entry.title, color = if (focused) Color.Black else if (past) Color(MediaUiComponents.colorMuted.toULong()) else Color.White,
            fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}
