/*
 * Shows the current profile's saved list as a grid of poster cards, five to a line. It reloads
 * whenever the refresh counter or the profile changes. One id-keyed map of focus requesters is
 * shared by the cards and the coroutine that focuses the first card. Picking a card opens its
 * overlay, with one ListRow for the whole list as the origin row.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.coroutines.EmptyCoroutineContext

/**
 * "Ma liste": the profile's list (ShowStore.getMyList), newest first, read again at each change
 * (toggleMyList counts up refreshCounter). Each title opens its panel, where "Ma liste" adds or removes it.
 */
@Composable
fun MyListScreenContent(components: AppComponents) {
    // Reading the counter here makes it a remember key below, so each toggle leads to a fresh read
    // of the list.
    val revision = components.refreshCounter.count()
    // Keyed on both the counter and the profile id: switching profile or any toggle reloads, while
    // other recompositions reuse the cached list.
    val items = remember(revision, components.currentProfile().id) { components.favoritesStore.getMyList() }
    // Each card's focus requester by id; the first card gets the focus (CoroutineStateMachine kind 4).
    val focus = remember { HashMap<Any?, Any?>() }
    // Uses getOrPut with the same map and key as the cards below, so the first card and this
    // effect share one requester; it is null when the list is empty.
    val first = items.firstOrNull()?.let { focus.getOrPut(it.id) { FocusRequester() } as FocusRequester }
    // Restarts only when the first requester changes, for example when a different item becomes
    // newest; with an empty list nothing runs.
    LaunchedEffect(first) {
        if (first != null) CoroutineSupport.withContext(EmptyCoroutineContext, CoroutineStateMachine(focus, items, first, null, 4))
    }
    // Built once per composition over all items and handed to each card's overlay as the row it
    // came from.
    val row = ListRow("Ma liste", HomeSection.POSTER, items, null)
    Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Ma liste", color = Color.White, fontSize = 28.sp)
        // The hint sits above the LazyColumn, which then has no lines to show.
        if (items.isEmpty()) {
            Text("Ta liste est vide : ajoute un film ou une série depuis sa fiche (« +  Ma liste »).",
                color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp)
        }
        LazyColumn(contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // chunked(5) splits 12 items into lines of 5, 5 and 2, with the last line shorter
            // rather than padded.
            items(items.chunked(5)) { line ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    for (item in line) {
                        // getOrPut keeps a card's requester across recompositions, since the map
                        // lives in remember and is keyed by item id.
                        MediaCard(item, focus.getOrPut(item.id) { FocusRequester() } as FocusRequester) {
                            components.showOverlay(item, row, false)
                        }
                    }
                }
            }
        }
    }
}
