package unnamed

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The home: the top bar of apps, then the rows of the profile's home (feedState, from
 * WatchHistorySync: "Pour toi" and its rows), of its feed (HomeSectionsLoader, or DemoCatalog
 * without an account) and the TMDB carousels. A film or a series opens its panel; anything else
 * opens at once. When a panel closes, the focus goes back to its card (CacheEvictionTask).
 */
@Composable
fun HomeScreenContent(components: AppComponents) {
    val home = components.feedState.value
    val carousels = components.carouselsState.value
    val rows = listOfNotNull(resumeRow(components)) + listOfNotNull(home?.items?.takeIf { it.isNotEmpty() }?.let { ListRow("Pour toi", HomeSection.POSTER, it, null) }) +
        home?.rows.orEmpty() + components.currentFeed()?.rows.orEmpty() +
        listOfNotNull(
            carousels?.first?.takeIf { it.isNotEmpty() }?.let { ListRow("Films populaires", HomeSection.POSTER, it, null) },
            carousels?.second?.takeIf { it.isNotEmpty() }?.let { ListRow("Séries populaires", HomeSection.POSTER, it, null) },
        )
    // Once the search catalogue is built: the carousels and "Pour toi", which both rest on it.
    LaunchedEffect(components.catalogueState.value) {
        if (components.catalogueState.value) components.loadCarousels()
    }
    // A panel closed: its row comes on screen, where CacheEvictionTask gives the focus back to its card.
    val homeList = rememberLazyListState()
    val panelClosed = components.overlayState.value == null
    LaunchedEffect(panelClosed) {
        val request = components.focusedItem
        val index = rows.indexOfFirst { it.title == request?.categoryTitle }
        if (panelClosed && index >= 0 && homeList.layoutInfo.visibleItemsInfo.none { it.index == index + 1 }) homeList.scrollToItem(index + 1)
    }
    LazyColumn(Modifier.fillMaxSize(), state = homeList, contentPadding = PaddingValues(32.dp), verticalArrangement = Arrangement.spacedBy(20.dp)) {
        item {
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for (app in components.barApps()) {
                    TvButton(appName(components, app), { components.launchApp(app) })
                }
                for ((label, screen) in entries) {
                    TvButton(label, { components.navigate(screen) })
                }
            }
        }
        // A load that ended, with nothing to show (its reason on the message line), leaves the top line alone.
        if (rows.isEmpty() && components.feedLoading.value) {
            item { Text("Chargement…", color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp) }
        }
        items(rows) { row -> HomeRow(components, row) }
    }
}

/**
 * "Reprendre": the films and series of the profile's history where playback stopped (ids are the
 * history keys, which AppComponents.openItem resumes from), less those the profile hid, then the
 * new episodes of the series it follows ("new:" ids, which openItem plays from the first new one).
 */
private fun resumeRow(components: AppComponents): ListRow? {
    components.refreshCounter.count()
    val hidden = components.historyStore.getHiddenResumes()
    val items = components.historyStore.getEntries().filter { it.key !in hidden }.map { entry ->
        ChannelInfo(
            id = entry.key, kind = if (entry.kind == MediaType.MOVIE) MediaType.MOVIE else MediaType.EPISODE, title = entry.title,
            image = entry.image, url = entry.url, caption = entry.subtitle,
            progress = if (entry.dur > 0L) entry.pos.toFloat() / entry.dur else 0f,
        )
    } + components.newEpisodeItems()
    return if (items.isEmpty()) null else ListRow("Reprendre", HomeSection.RESUME, items, null)
}

/** The home's way to each screen of the app. */
private val entries: List<Pair<String, Screen>> = listOf(
    "Films" to CatalogScreen(MediaType.MOVIE), "Séries" to CatalogScreen(MediaType.SERIES),
    "Recherche" to SearchScreen, "Ma liste" to MyListScreen, "Mes goûts" to TastesScreen,
    "Chaînes" to ChannelsScreen, "Guide TV" to GuideScreen(null), "Paramètres" to SettingsScreen,
    "Barre du haut" to TopBarScreen,
)

/** The name shown for an app of the top bar. */
fun appName(components: AppComponents, app: String): String = when (app) {
    "@compte" -> "Compte"
    "@reglages" -> "Réglages"
    else -> components.appLabel(app) ?: app
}

@Composable
private fun HomeRow(components: AppComponents, row: ListRow) {
    val listState = rememberLazyListState()
    // Each card's focus requester, by "KIND" + id, for CacheEvictionTask.
    val focus = remember(row) { HashMap<String, FocusRequester>() }
    val panelClosed = components.overlayState.value == null
    LaunchedEffect(panelClosed) {
        val request = components.focusedItem
        if (panelClosed && request != null && request.categoryTitle == row.title) {
            CacheEvictionTask(request, row, { components.focusedItem = null }, listState, focus)()
        }
    }
    Column {
        Text(row.title, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(bottom = 8.dp))
        LazyRow(state = listState, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(row.items.filterIsInstance<ChannelInfo>()) { item ->
                MediaCard(item, focus.getOrPut(item.kind.name + item.id) { FocusRequester() }) {
                    if (row.style != HomeSection.RESUME && (item.kind == MediaType.MOVIE || item.kind == MediaType.SERIES)) components.showOverlay(item, row, false)
                    // A live channel plays as on the channels screen: channel up/down and digits go along the row.
                    else if (item.kind == MediaType.LIVE) ChannelIndexAction(components, row.items, row.items.indexOf(item)).invoke()
                    else components.openItem(item, row)
                }
            }
        }
    }
}
