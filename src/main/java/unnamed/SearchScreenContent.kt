/*
 * Keeps the query, results, loading flag and history in remembered states that the screen's
 * effects fill: typing changes the query, the text-keyed effect fetches or clears results, and
 * each new result list goes to the history step. The layout then picks one status line from those
 * states and lists the results in a lazy row whose cards open the item's panel.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import kotlin.coroutines.EmptyCoroutineContext

/**
 * "Recherche": a text field; while it holds a query, the titles found (RetryingFetchContinuation:
 * debounce and retries around BackgroundTask kind 12), kept in the search history once they have
 * shown for 2 s (CoroutineStateMachine kind 12); while it is empty, the history. A title opens its
 * panel as the home's cards do.
 */
@Composable
fun SearchScreenContent(components: AppComponents) {
    // Starts as an empty string, so the history shows first; held as Any? and read back as a
    // String below.
    val query = remember { mutableStateOf<Any?>("") }
    val results = remember { mutableStateOf<Any?>(null) }
    val loading = remember { mutableStateOf<Any?>(false) }
    // The snapshot is taken on first composition only; later changes reach the screen through the
    // state handed to the history step.
    val history = remember { mutableStateOf<Any?>(components.searchHistory.snapshot()) }
    val resultList = rememberLazyListState()
    val field = remember { FocusRequester() }
    val text = query.value as String
    // The field has the focus when the screen opens (CoroutineTask state 16).
    LaunchedEffect(Unit) { CoroutineTask(listOf(field), 16).invoke(null) }
    // Keyed on the text, so each edit cancels the running fetch and starts a new one; a blank
    // query clears the results and the loading flag instead.
    LaunchedEffect(text) {
        if (text.isBlank()) {
            results.value = null
            loading.value = false
        } else {
            CoroutineSupport.withContext(EmptyCoroutineContext,
                RetryingFetchContinuation(components.vodCatalogue, components, resultList, query, results, loading, null))
        }
    }
    // Runs once for each new result list; null, as after a blank query, starts nothing.
    LaunchedEffect(results.value) {
        if (results.value != null) {
            CoroutineSupport.withContext(EmptyCoroutineContext, CoroutineStateMachine(components, results, query, history, null, 12))
        }
    }
    @Suppress("UNCHECKED_CAST")
    val found = results.value as List<ChannelInfo>?
    Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Recherche", color = Color.White, fontSize = 28.sp)
        OutlinedTextField(
            text, { query.value = it },
            Modifier.width(480.dp).focusRequester(field),
            singleLine = true,
            label = { Text("Titre d'un film ou d'une série") },
            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White),
        )
        val muted = Color(MediaUiComponents.colorMuted.toULong())
        when {
            text.isBlank() -> {
                @Suppress("UNCHECKED_CAST")
                val searches = history.value as List<String>
                if (searches.isNotEmpty()) {
                    Text("Recherches récentes", color = muted, fontSize = 18.sp)
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(searches) { search -> TvButton(search, { query.value = search }) }
                    }
                }
            }
            // Branches are tried in order: a blank query shows the history, then pending or
            // missing results show the searching line, then an empty list shows the no-result
            // line; a non-empty list shows no status and fills the row below.
            loading.value == true || found == null -> Text("Recherche…", color = muted, fontSize = 18.sp)
            found.isEmpty() -> Text("Aucun résultat pour « $text »", color = Color.White, fontSize = 18.sp)
        }
        val row = ListRow("Recherche", HomeSection.POSTER, found.orEmpty(), null)
        LazyRow(state = resultList, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // A blank query shows no cards even before the effect has cleared the old results.
            items(if (text.isBlank()) emptyList() else found.orEmpty()) { item ->
                MediaCard(item) { components.showOverlay(item, row, false) }
            }
        }
    }
}
