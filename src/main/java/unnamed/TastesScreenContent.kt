/*
 * Shows up to sixty titles as rows of three toggle buttons. Pressing one adds or removes its key
 * and writes the whole list to the favourites store at once. The same press raises a changed flag,
 * which is read when the screen leaves composition.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * "Mes goûts": the titles the profile likes, kept as "KIND:id" keys in its tastes
 * (ShowStore.saveFavorites, which also marks "goutsFaits"), chosen among the films and series known
 * to TMDB that the catalogue holds (the carousels, BackgroundTask kind 10), else the catalogue's
 * titles. They are the seeds of "Pour toi" (WatchHistorySync, RecommendationLoader), computed again
 * when the screen closes after a change.
 */
@Composable
fun TastesScreenContent(components: AppComponents) {
    val store = components.favoritesStore
    // Both states are keyed on the store, so a new store starts from its saved favourites with the
    // flag cleared.
    val chosen = remember(store) { mutableStateOf(store.getFavorites().toList()) }
    val changed = remember(store) { mutableStateOf(false) }
    val carousels = components.carouselsState.value
    // This is recomputed when the carousels or the catalogue change. A null pair gives empty
    // lists, and the catalogue filter runs only when both carousel lists are empty. Duplicate keys
    // keep their first occurrence before the cap of 60 is applied.
    val candidates = remember(carousels, components.catalogueState.value) {
        (carousels?.first.orEmpty() + carousels?.second.orEmpty()).ifEmpty {
            components.vodCatalogue.catalogue.items.filter { it.kind == MediaType.MOVIE || it.kind == MediaType.SERIES }
        }.distinctBy { "${it.kind}:${it.id}" }.take(60)
    }
    val first = remember { FocusRequester() }
    FocusOnShow(first, candidates.isNotEmpty())
    DisposableEffect(store) {
        // The home reload runs on leaving and only after at least one toggle, so opening and
        // closing the screen with no change does not reload.
        onDispose { if (changed.value) components.loadHome(true) }
    }
    Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Mes goûts", color = Color.White, fontSize = 28.sp)
        Text(
            if (candidates.isEmpty()) "Chargement…" else "Choisis les films et les séries que tu aimes : « Pour toi » s'en inspire.",
            color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp,
        )
        LazyColumn(contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // chunked(3) builds the rows, so 7 candidates give rows of 3, 3 and 1. Only row 0,
            // item 0 gets the focus requester.
            itemsIndexed(candidates.chunked(3)) { line, items ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items.forEachIndexed { index, item ->
                        val key = "${item.kind}:${item.id}"
                        // This uses the value at composition time. The click compares against this
                        // captured flag, and the key is shown with a check mark while it is liked.
                        val liked = key in chosen.value
                        TvButton(
                            (if (liked) "✓  " else "") + item.title,
                            {
                                // A new like goes to the front of the list, and unliking removes
                                // that key. Keys are unique because the candidates were
                                // deduplicated.
                                chosen.value = if (liked) chosen.value - key else listOf(key) + chosen.value
                                store.saveFavorites(chosen.value)
                                changed.value = true
                            },
                            Modifier.width(280.dp).then(if (line == 0 && index == 0) Modifier.focusRequester(first) else Modifier),
                            Color((if (liked) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight).toULong()),
                        )
                    }
                }
            }
        }
    }
}
