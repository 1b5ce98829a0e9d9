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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The home: the top bar of apps, then the rows of the profile's home (feedState, from
 * WatchHistorySync) and of its feed (HomeSectionsLoader, or DemoCatalog without an account).
 * A film or a series opens its panel; anything else opens at once.
 */
@Composable
fun HomeScreenContent(components: AppComponents) {
    val rows = listOfNotNull(resumeRow(components)) + components.feedState.value?.rows.orEmpty() + components.currentFeed()?.rows.orEmpty()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(32.dp), verticalArrangement = Arrangement.spacedBy(20.dp)) {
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
        if (rows.isEmpty()) {
            item { Text("Chargement…", color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp) }
        }
        items(rows) { row -> HomeRow(components, row) }
    }
}

/**
 * "Reprendre": the films and series of the profile's history where playback stopped (ids are the
 * history keys, which AppComponents.openItem resumes from), less those the profile hid.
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
    }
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
    Column {
        Text(row.title, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(bottom = 8.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(row.items.filterIsInstance<ChannelInfo>()) { item ->
                MediaCard(item) {
                    if (row.style != HomeSection.RESUME && (item.kind == MediaType.MOVIE || item.kind == MediaType.SERIES)) components.showOverlay(item, row, false)
                    // A live channel plays as on the channels screen: channel up/down and digits go along the row.
                    else if (item.kind == MediaType.LIVE) ChannelIndexAction(components, row.items, row.items.indexOf(item)).invoke()
                    else components.openItem(item, row)
                }
            }
        }
    }
}
