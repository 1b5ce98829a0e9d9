package unnamed

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import fr.dalvetix.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The app's root: creates the one AppComponents (kept in MainActivity.session), applies the launch
 * intent (BackgroundTask 7), then shows what the state says: the first setup, the profile chooser,
 * the screen on top of the back stack, the overlay and the message.
 */
@Composable
fun AppRoot(activity: MainActivity) {
    val scope = rememberCoroutineScope()
    val components = remember {
        val callback = AppCallback(scope, activity)
        AppComponents(activity.applicationContext, callback).also {
            activity.session = it
            // The activity is resumed before its content first composes.
            it.resumed = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
    }
    LaunchedEffect(components) {
        CoroutineSupport.withContext(scope.coroutineContext, BackgroundTask(activity, components, null, 7))
    }
    // BACK closes the panel, else goes back one screen; on the home the app stays (it is the TV's home).
    BackHandler {
        if (components.overlayState.value != null) components.overlayState.value = null else components.goBack()
    }
    val content: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(Color(MediaUiComponents.colorDark.toULong()))) {
            when {
                components.loggedInState.value -> SetupScreen(components)
                components.chooseProfileState.value -> ProfileChooser(components)
                else -> when (val screen = components.backStack.last()) {
                    HomeScreen -> HomeScreenContent(components)
                    AccountScreen -> AccountScreenContent(components)
                    is CatalogScreen -> CatalogScreenContent(components, screen.type)
                    SearchScreen -> SearchScreenContent(components)
                    MyListScreen -> MyListScreenContent(components)
                    TastesScreen -> TastesScreenContent(components)
                    is PlayerScreen -> MediaScreen(components, screen.playback)
                    is DetailScreen -> key(screen.item.id) { SeriesScreenKt.SeriesDetailContent(components, screen.item, currentComposer, 0) }
                    SettingsScreen -> SettingsScreenContent(components)
                    TopBarScreen -> TopBarScreenContent(components)
                    ChannelsScreen -> ChannelsScreenContent(components)
                    is GuideScreen -> GuideScreenContent(components, screen.channel)
                    else -> ScreenTitle(components)
                }
            }
            components.overlayState.value?.let { OverlayPanel(components, it) }
            components.noticeState.value?.let { notice ->
                // The message goes after 12 s (CategoryLoader case 4), unless another replaced it.
                LaunchedEffect(notice) { CategoryLoader({ if (components.noticeState.value == notice) components.noticeState.value = null }, null, 4).invoke(this) }
                Text(
                    notice.toString(), color = Color.White, fontSize = 16.sp,
                    modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
                        .background(Color(MediaUiComponents.colorHighlight.toULong())).padding(12.dp),
                )
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    MediaUiComponents.AppThemeWrapper(content as Function2<Composer, Int, Unit>, currentComposer, 0)
}

/** The scope of the app's background work, and what the household agent asks of the running app. */
private class AppCallback(scope: CoroutineScope, private val activity: MainActivity) :
    ErrorCallback, CoroutineScope by scope {
    private fun components() = activity.session!!

    override fun onCommand(intent: Intent) {
        CoroutineSupport.launch(this, null, BackgroundTask(AgentSync.instance, intent, null, 0), 3)
    }

    override fun onLicence(licence: JSONObject) {
        CoroutineSupport.launch(this, null, BackgroundTask(AgentSync.instance, licence, null, 1), 3)
    }

    override fun versionInfo(): JSONObject = components().stateJson()

    /** An update is proposed only when nothing plays. */
    override fun canProposeUpdate(): Boolean = components().backStack.last() !is PlayerScreen

    override fun beforeSync() = components().writeStateFile()

    override fun status(): JSONObject = components().stateJson()
}
