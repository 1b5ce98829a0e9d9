/*
 * Draws the TV guide under its title. With no channel, GuideGrid loads the grid's channels on the
 * IO dispatcher. It then hands them to TimelineGraphics with a three-hour window and shared
 * holders, and shows the hovered programme below. With a channel, ChannelGuide loads its
 * programmes through ChannelListLoader kind 0, seeks the focus once rows are laid out, and
 * describes the focused row. ProgrammeLine, clockOf and tagOf format a programme for both views.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Guide TV": open on all channels, the grid of their programmes (TimelineGraphics, a TimelineRow a
 * channel) from an hour before the present half hour for three hours, with the present marked; open on one
 * channel (a long OK on its row, or OK on its name in the grid), its programmes in a list (ChannelListLoader
 * kind 0), the one on now focused (SeekPositionContinuation). OK on a past programme with an archive plays
 * it as replay, on any other plays the channel live.
 */
@Composable
fun GuideScreenContent(components: AppComponents, channel: ChannelInfo?) {
    Column(Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp)) {
        Text(
            if (channel == null) "Guide TV" else "Guide TV · " + channel.title, color = Color.White, fontSize = 28.sp,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // A null channel picks the grid; any channel picks its own list.
        if (channel == null) GuideGrid(components) else ChannelGuide(components, channel)
    }
}

@Composable
private fun GuideGrid(components: AppComponents) {
    // Null means the load is still running; an empty list means it failed or found nothing, and
    // the two show different texts below.
    val channels = remember { mutableStateOf<List<ChannelInfo>?>(null) }
    // A state map passed to TimelineGraphics, so writes to it recompose whatever reads it.
    val lookup = remember { mutableStateMapOf<String, List<EpgEntry>>() }
    val groups = remember { HashSet<String>() }
    // These three holders are shared with TimelineGraphics; hovered and channel are read back
    // below to draw the programme line.
    val selected = remember { ValueHolder(null) }
    val channel = remember { ValueHolder(null) }
    val hovered = remember { ValueHolder(null) }
    val focus = remember { Theme(FocusRequester()) }
    // The clock value is divided by 1000 to get seconds, the unit compared with programme start
    // and stop below.
    val now = components.clockState.value / 1000L
    // The window starts at the half hour, then goes back one more hour. Example: now = 6000 gives
    // 6000 − 600 − 3600 = 1800, and now = 5400 gives 5400 − 0 − 3600 = 1800.
    val minTime = now - Math.floorMod(now, 1800L) - 3600L
    // The Unit key runs this once per entry into composition, so recomposing does not reload the
    // channels.
    LaunchedEffect(Unit) {
        // A failure is logged and becomes an empty list. Cancellation is rethrown, so leaving the
        // screen still cancels the load instead of showing "Aucune chaîne".
        channels.value = runCatching { withContext(Dispatchers.IO) { guideChannels(components, this) } }
            .onFailure { if (it is CancellationException) throw it; AppLog.log("guide : chaînes impossibles ($it)") }.getOrDefault(emptyList())
        // This runs after the list is set, whether the load succeeded or not.
        focusWhenShown(focus)
    }
    val list = channels.value
    Column {
        when {
            list == null -> Text("Chargement…", color = Color.White, fontSize = 18.sp)
            list.isEmpty() -> Text("Aucune chaîne", color = Color.White, fontSize = 18.sp)
            else -> BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                // The span is 3 × 3600 = 10800 seconds from minTime. The returned block is invoked
                // by hand with this scope wrapped in ConstraintsScope and the current composer.
                TimelineGraphics(minTime, list, groups, components, 3L * 3600L, 180, now, lookup, focus, selected, channel, hovered)
                    .invoke(ConstraintsScope(this), currentComposer, 0)
            }
        }
        // The line appears only while a programme is hovered; with no channel held, archive days
        // fall back to 0.
        val entry = hovered.value as EpgEntry?
        if (entry != null) ProgrammeLine(entry, now, (channel.value as ChannelInfo?)?.archiveDays ?: 0)
    }
}

@Composable
private fun ChannelGuide(components: AppComponents, channel: ChannelInfo) {
    // All of this state is keyed on the channel, so opening another channel starts with an empty,
    // unloaded list and a seek target reset to the present.
    val entries = remember(channel) { mutableStateOf<List<Any?>>(emptyList()) }
    val current = remember(channel) { mutableStateOf<ChannelInfo?>(channel) }
    val loaded = remember(channel) { mutableStateOf(false) }
    // The holder itself goes to SeekPositionContinuation; once it holds null, the effect below
    // seeks no more.
    val seek = remember(channel) { mutableStateOf<Long?>(components.clockState.value / 1000L) }
    val now = components.clockState.value / 1000L
    LaunchedEffect(channel) {
        ChannelListLoader(entries, current, components, 0).invoke(this)
        // This is set only after the loader returns, which separates "Chargement…" from "Aucun
        // programme".
        loaded.value = true
    }
    @Suppress("UNCHECKED_CAST")
    val list = entries.value as List<EpgEntry>
    // One requester per row, rebuilt with the list so that index i always matches row i.
    val focus = remember(list) { list.map { FocusRequester() } }
    // Once the list has laid its rows out, the programme on now gets the focus.
    var laidOut by remember(list) { mutableStateOf(false) }
    // The effect reruns when the list changes or when the first row reports its position, and it
    // seeks only when rows exist and a target is still set.
    LaunchedEffect(list, laidOut) {
        val at = seek.value
        if (laidOut && list.isNotEmpty() && at != null) {
            // The continuation gets a copy of the list, the first programme's start, the row
            // requesters and the target.
            CoroutineSupport.launch(this, null, SeekPositionContinuation(at, ArrayList(list), seek, list.first().start, focus, null), 3)
        }
    }
    // The details line follows the focused row and resets when the channel changes.
    var described by remember(channel) { mutableStateOf<EpgEntry?>(null) }
    when {
        !loaded.value -> Text("Chargement…", color = Color.White, fontSize = 18.sp)
        list.isEmpty() -> Text("Aucun programme", color = Color.White, fontSize = 18.sp)
        else -> Column {
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                itemsIndexed(list) { index, entry ->
                    var focused by remember { mutableStateOf(false) }
                    // A programme ending exactly at now counts as past.
                    val past = entry.stop <= now
                    Row(
                        Modifier.fillMaxWidth().focusRequester(focus[index]).onGloballyPositioned { laidOut = true }
                            .onFocusChanged {
                                focused = it.isFocused
                                if (it.isFocused) described = entry
                            }
                            .clickable { TimelineClickAction(components, channel, listOf(channel), 0, now).invoke(entry) }
                            .background(Color((if (focused) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight).toULong()))
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Text is black on the focused accent, muted for past programmes and white
                        // otherwise.
                        val text = if (focused) Color.Black else if (past) Color(MediaUiComponents.colorMuted.toULong()) else Color.White
                        Text(clockOf(entry), color = text, fontSize = 16.sp, modifier = Modifier.width(70.dp))
                        Text(entry.title, color = text, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                        Text(tagOf(entry, now), color = text, fontSize = 14.sp)
                    }
                }
            }
            described?.let { ProgrammeLine(it, now, channel.archiveDays) }
        }
    }
}

/** The programme that has the focus: its hours, title and description, and what OK does. */
@Composable
private fun ProgrammeLine(entry: EpgEntry, now: Long, archiveDays: Int) {
    Column(Modifier.fillMaxWidth().padding(top = 10.dp)) {
        // Start – stop, title and tag on one line; the tag is empty for future programmes and for
        // past ones without archive.
        Text(clockOf(entry) + " – " + TimeFormat.format(entry.stop) + "  " + entry.title + "  " + tagOf(entry, now), color = Color.White, fontSize = 16.sp)
        // The description, when present, is cut to two lines.
        entry.description?.let { Text(it, color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 14.sp, maxLines = 2) }
    }
}

/** The programme's start on the TV's clock, as the grid's hours. */
private fun clockOf(entry: EpgEntry): String = TimeFormat.format(entry.start)

/** "en direct" for the programme on now, "replay" for a past one that has an archive. */
private fun tagOf(entry: EpgEntry, now: Long): String = when {
    // Start is inclusive and stop exclusive. Example: with entries 1000–2000 and 2000–3000 and now
    // = 2000, only the second is live.
    entry.start <= now && now < entry.stop -> "en direct"
    // A past programme without archive gets no tag.
    entry.stop <= now && entry.hasArchive -> "replay"
    else -> ""
}

/** The channels of the grid: those the channels screen shows first ("Mes chaînes", or the profile's first category). */
private suspend fun guideChannels(components: AppComponents, scope: kotlinx.coroutines.CoroutineScope): List<ChannelInfo> {
    @Suppress("UNCHECKED_CAST")
    val categories = CategoryLoader(components.vodCatalogue, components.currentProfile().isChild, null).invoke(scope) as List<Category>
    // With no category, the grid is empty rather than failing.
    val first = categories.firstOrNull() ?: return emptyList()
    // Only the first category's channels make up the grid.
    return liveChannels(components, first.id, scope)
}
