/*
 * Builds the live channels screen from two effects. The first loads the categories, selects the
 * first one if none is selected and moves the focus into the sidebar. The second is keyed on the
 * shown category id and reloads that category's channels each time the sidebar changes it. The
 * sidebar and the rows share their state through IndexedRenderer: shown and categories for the
 * sidebar, current for the focused channel. liveChannels chooses where a category's channels come
 * from.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * "Chaînes": the live categories (CategoryLoader case 7) in a sidebar (IndexedRenderer kind 0), the
 * channels of the one shown in rows with their now/next line (kind 1). OK plays a channel, a long OK opens
 * its guide. "Mes chaînes" is the numbered list of ChannelListLoader kind 5.
 */
@Composable
fun ChannelsScreenContent(components: AppComponents) {
    // The first effect is keyed on this flag, so switching between a child and an adult profile
    // reloads the categories.
    val kids = components.currentProfile().isChild
    val categories = remember { mutableStateOf<List<Category>>(emptyList()) }
    val shown = remember { mutableStateOf<String?>(null) }
    // A null value means loading and shows "Chargement…"; an empty list shows "Aucune chaîne".
    val channels = remember { mutableStateOf<List<ChannelInfo>?>(null) }
    val current = remember { mutableStateOf<ChannelInfo?>(null) }
    // The requester is remembered so that it survives recompositions. The sidebar renderer
    // attaches it to an item, and focusWhenShown asks it for the focus.
    val focus = remember { Theme(FocusRequester()) }
    LaunchedEffect(kids) {
        // Cancellation is rethrown so that leaving the screen or changing the profile stops the
        // load. Any other error is logged and gives an empty list.
        @Suppress("UNCHECKED_CAST")
        val list = runCatching { withContext(Dispatchers.IO) { CategoryLoader(components.vodCatalogue, kids, null).invoke(this) as List<Category> } }
            .onFailure { if (it is CancellationException) throw it; AppLog.log("chaînes : catégories impossibles ($it)") }.getOrDefault(emptyList())
        categories.value = list
        // This only applies while nothing is selected, so a reload after a profile change keeps
        // the category that was already shown.
        if (shown.value == null) shown.value = list.firstOrNull()?.id
        // With no category on the first load, shown stays null and the second effect returns at
        // once. Without this line the pane would stay on "Chargement…" instead of showing "Aucune
        // chaîne".
        if (list.isEmpty()) channels.value = emptyList()
        // This is called after the state is set, so the sidebar has items to lay out before the
        // focus is requested.
        focusWhenShown(focus)
    }
    LaunchedEffect(shown.value) {
        val id = shown.value ?: return@LaunchedEffect
        // The list is cleared first, so the pane shows "Chargement…" instead of the previous
        // category's channels while the new one loads.
        channels.value = null
        // Here, this is the scope of the IO context, and liveChannels passes it on to
        // ChannelListLoader.
        channels.value = runCatching { withContext(Dispatchers.IO) { liveChannels(components, id, this) } }
            .onFailure { if (it is CancellationException) throw it; AppLog.log("chaînes : chargement impossible ($it)") }.getOrDefault(emptyList())
    }
    Row(Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 28.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.width(240.dp)) {
            Text("Chaînes", color = Color.White, fontSize = 28.sp, modifier = Modifier.padding(bottom = 12.dp))
            val list = categories.value
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(list.size, itemContent = asCompiled<@Composable LazyItemScope.(Int) -> Unit>(IndexedRenderer(list, focus, shown, categories, 0)))
            }
        }
        Box(Modifier.weight(1f)) {
            val list = channels.value
            // null shows the loading text, an empty list shows the no-channel text, and anything
            // else shows the channel rows.
            when {
                list == null -> Text("Chargement…", color = Color.White, fontSize = 18.sp)
                list.isEmpty() -> Text("Aucune chaîne", color = Color.White, fontSize = 18.sp)
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(list.size, itemContent = asCompiled<@Composable LazyItemScope.(Int) -> Unit>(IndexedRenderer(list, components, list, current)))
                }
            }
        }
    }
}

/** Puts the focus on [focus]'s item once the list has laid it out (the remote has no pointer). */
suspend fun focusWhenShown(focus: Theme) {
    // Polls up to 40 times at 50 ms intervals, so about 2 s at most. A false result or an
    // exception both mean the item is not laid out yet. After 40 failures it gives up without an
    // error.
    repeat(40) {
        delay(50L)
        if (runCatching { focus.requester.requestFocus(FocusDirection.Enter) }.getOrDefault(false)) return
    }
}

/**
 * The live channels of a category: "@tnt" ("Mes chaînes") is the numbered list of ChannelListLoader kind 5,
 * the others the server's streams of the category; without an account, the demo's channels.
 */
@Suppress("UNCHECKED_CAST")
suspend fun liveChannels(components: AppComponents, categoryId: String, scope: CoroutineScope): List<ChannelInfo> {
    val vod = components.vodCatalogue
    if (vod.isLoggedIn) return (if (components.currentProfile().isChild) DemoCatalog.buildKidsFeed() else DemoCatalog.buildHomeFeed()).channels
    // A new client is made on each call.
    val client = vod.newClient()
    // "@tnt" is an id of the app's own, not a server category. Its list is built from the live
    // categories that this same client loads.
    if (categoryId == "@tnt") {
        return ChannelListLoader(CategoryFetcher { client.loadCategories("get_live_categories") }, vod, client, 5).invoke(scope) as List<ChannelInfo>
    }
    // Any other id returns the server's streams for that category, minus those whose titles
    // AdultFilter blocks.
    return client.loadLiveStreams(categoryId).filter { !AdultFilter.isBlocked(it.title) }
}
