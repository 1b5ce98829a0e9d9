/*
 * Draws a dimmed panel over the home for one item: title, year and genre, plot, cast and running
 * time, then a row of buttons. For a film or series, a coroutine loads details into a state map
 * keyed by item id. The page recomposes when they arrive, and the loaded values fill gaps the item
 * itself leaves. The buttons close the panel by nulling the overlay state before they play or
 * navigate.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.sync.Mutex

/**
 * An item's panel over the home: its details (Sync: VodCatalogue.loadDetails for a film, loadItems for a
 * series), then play it, open its detail, add it to or remove it from "Ma liste", or close.
 */
@Composable
fun OverlayPanel(components: AppComponents, request: OverlayRequest) {
    val focus = remember { FocusRequester() }
    // A state map, so the load filling it recomposes the panel; reads go through item.id so an
    // entry for another item never shows.
    val details = remember { mutableStateMapOf<String, Any?>() }
    // One Mutex per panel, passed to every Sync this panel starts.
    val lock = remember { Mutex() }
    val item = request.overlayKey
    // Keyed on the item, so a new item re-reads store membership; otherwise the button below keeps
    // it current.
    val inList = remember(item) { mutableStateOf(components.favoritesStore.containsListItem(item)) }
    // Keyed on the item: a change cancels the running load and starts a new one. LIVE, EPISODE and
    // APP items load nothing and show only their own fields.
    LaunchedEffect(item) {
        if (item.kind == MediaType.MOVIE || item.kind == MediaType.SERIES) {
            // The last argument picks the variant: 0 for a film, 1 for a series.
            Sync(lock, details, item, components, if (item.kind == MediaType.MOVIE) 0 else 1).load()
        }
    }
    fun close() {
        // Nulling the overlay state is how the panel goes away; each action closes first, then
        // plays or navigates.
        components.overlayState.value = null
    }
    // 0xCC alpha over black, about 80% opacity (204 of 255), so the home stays faintly visible.
    Box(Modifier.fillMaxSize().background(Color(0xCC000000)), contentAlignment = Alignment.CenterStart) {
        Column(Modifier.padding(64.dp)) {
            Text(item.title, color = Color.White, fontSize = 30.sp)
            // Nulls are dropped and the line is skipped when both are missing; year "2019" with no
            // genre shows just "2019".
            listOfNotNull(item.year, item.genre).takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 16.sp)
            }
            val loaded = details[item.id]
            // Precedence is the item's own plot, then a loaded film's, then a loaded series'; with
            // none, no text appears until the load fills one.
            val plot = item.plot ?: (loaded as? VideoDetails)?.info?.plot ?: (loaded as? SeriesDetails)?.info?.plot
            plot?.let { Text(it, color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(vertical = 16.dp)) }
            val cast = (loaded as? VideoDetails)?.cast ?: (loaded as? SeriesDetails)?.cast
            // Only film details carry a duration; a series or a load not yet finished gives 0,
            // which hides the line, while 95 shows "95 min".
            val minutes = (loaded as? VideoDetails)?.durationMinutes ?: 0
            // A null or blank cast adds no "Avec" line, so zero to two lines appear here.
            listOfNotNull(cast?.takeIf { it.isNotBlank() }?.let { "Avec : $it" }, if (minutes > 0) "$minutes min" else null)
                .forEach { Text(it, color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 16.sp, modifier = Modifier.padding(bottom = 8.dp)) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                val play = request.playRequest
                // The requester goes to "Lecture" when there is something to play, or else to
                // "Fermer", so exactly one button holds it.
                if (play != null) {
                    TvButton("Lecture", { close(); components.openItem(play, request.originRow) }, Modifier.focusRequester(focus))
                }
                // The detail page opens only for a series, and only when the request allows it.
                if (request.canOpenDetail && item.kind == MediaType.SERIES) {
                    TvButton("Fiche", { close(); components.navigate(DetailScreen(item)) })
                }
                if (item.kind == MediaType.MOVIE || item.kind == MediaType.SERIES) {
                    TvButton(if (inList.value) "✓  Ma liste" else "+  Ma liste", {
                        components.toggleMyList(item)
                        // Membership is read back from the store rather than flipped, so the label
                        // follows what the store actually holds.
                        inList.value = components.favoritesStore.containsListItem(item)
                    })
                }
                TvButton("Fermer", { close() }, if (play == null) Modifier.focusRequester(focus) else Modifier)
            }
        }
    }
    // Receives the same requester that is attached to either "Lecture" or "Fermer".
    FocusOnShow(focus, request)
}
