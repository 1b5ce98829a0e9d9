/*
 * Two-column catalogue screen driven by remembered states. ItemSelectionPoller fills the
 * categories and the selection, a second effect loads the chosen category's titles on the IO
 * dispatcher, and a third focuses the first title after each user choice. State is keyed on the
 * type and on whether the profile is a child, so changing either starts over empty.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlin.coroutines.EmptyCoroutineContext

/**
 * "Films" or "Séries": the categories of [type] (ItemSelectionPoller, CoroutineTask state 23) on the
 * left, the titles of the chosen one (CoroutineStateMachine kind 11) on the right. OK on a category
 * shows its titles and moves the focus to the first (SelectionTask mode 2); a title opens its panel
 * as the home's cards do.
 */
@Composable
fun CatalogScreenContent(components: AppComponents, type: MediaType) {
    val kids = components.currentProfile().isChild
    val categories = remember(type, kids) { mutableStateOf<List<Category>>(emptyList()) }
    val selected = remember(type, kids) { mutableStateOf<String?>(null) }
    val titles = remember(type, kids) { mutableStateOf<List<ChannelInfo>?>(null) }
    val loading = remember(type, kids) { mutableStateOf<Any?>(false) }
    val error = remember(type, kids) { mutableStateOf<Any?>(null) }
    val categoryList = rememberLazyListState()
    val selectedFocus = remember { FocusRequester() }
    val firstTitle = remember { FocusRequester() }
    // Counts OK presses on categories. Starting at 0 keeps the focus effect idle after the first
    // automatic load, and each press changes the key, so the effect runs again even for the same
    // category.
    val shown = remember(type, kids) { mutableStateOf(0) }
    // Set once ItemSelectionPoller returns; it lets the right column tell a category list that is
    // still loading from one that came back empty.
    val loaded = remember(type, kids) { mutableStateOf(false) }
    LaunchedEffect(type, kids) {
        ItemSelectionPoller(components, type, categoryList, selected, categories, selectedFocus)()
        loaded.value = true
    }
    val category = categories.value.firstOrNull { it.name == selected.value }
    // Keyed on the Category data class, so pressing the category already shown changes nothing
    // here: an equal id and name do not reload.
    LaunchedEffect(category) {
        if (category == null) return@LaunchedEffect
        loading.value = true
        error.value = null
        titles.value = null
        @Suppress("UNCHECKED_CAST")
        val loaded = runCatching {
            CoroutineSupport.withContext(Dispatchers.IO, CoroutineStateMachine(type, category.id, components.vodCatalogue, null, 11))
                as List<ChannelInfo>?
        }
        titles.value = loaded.getOrNull().orEmpty()
        error.value = loaded.exceptionOrNull()?.let { it.message ?: it.javaClass.simpleName }
        loading.value = false
    }
    // Focus after a load the user asked for: the first title, when there is one.
    LaunchedEffect(shown.value, titles.value) {
        // shown > 0 keeps this from pulling focus off the category column on the first load; an
        // empty or pending list has no card to focus.
        if (shown.value > 0 && !titles.value.isNullOrEmpty()) {
            // The grid lays its first card out first (as ItemSelectionPoller waits before its focus).
            delay(120)
            CoroutineSupport.withContext(EmptyCoroutineContext, SelectionTask(loading, error, firstTitle, null, 2))
        }
    }
    Row(Modifier.fillMaxSize().padding(32.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.width(240.dp).fillMaxHeight()) {
            Text(if (type == MediaType.SERIES) "Séries" else "Films", color = Color.White, fontSize = 28.sp,
                modifier = Modifier.padding(bottom = 16.dp))
            LazyColumn(state = categoryList, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(categories.value) { _, item ->
                    val chosen = item.name == selected.value
                    TvButton(
                        item.name, { selected.value = item.name; shown.value++ },
                        Modifier.fillMaxWidth().then(if (chosen) Modifier.focusRequester(selectedFocus) else Modifier),
                        Color((if (chosen) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight).toULong()),
                    )
                }
            }
        }
        Column(Modifier.fillMaxSize()) {
            val list = titles.value
            when {
                // With no categories, "Chargement…" shows until loaded turns true; after that the
                // titles are null and there is no error, so the screen falls through to "Aucun
                // titre". With categories, it shows while titles is null, which includes the time
                // before any choice.
                if (categories.value.isEmpty()) !loaded.value else list == null ->
                    Text("Chargement…", color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp)
                error.value != null -> Text(error.value.toString(), color = Color.White, fontSize = 18.sp)
                list.isNullOrEmpty() -> Text("Aucun titre dans cette catégorie.", color = Color.White, fontSize = 18.sp)
                else -> {
                    // The row handed to showOverlay with each card, named after the category, or
                    // empty if there is none.
                    val row = ListRow(category?.name ?: "", HomeSection.POSTER, list, null)
                    LazyColumn(contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        itemsIndexed(list.chunked(4)) { line, items ->
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                items.forEachIndexed { index, item ->
                                    MediaCard(item, if (line == 0 && index == 0) firstTitle else null) { components.showOverlay(item, row, false) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
