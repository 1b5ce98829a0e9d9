/*
 * Builds a scrolling column of toggle buttons, one per candidate app, for choosing the apps of the
 * home's top bar. The launchable packages are gathered once through remember, merged with two
 * fixed entries and the current selection, and each button hands its app and whether it is
 * selected to ActionTask.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * "Barre du haut": the apps of the home's top bar. Lists the account, the TV's settings, the apps of
 * the bar and the installed apps that can be launched (Leanback or normal launcher); OK adds or
 * removes one (ActionTask mode 2: at most 4).
 */
@Composable
fun TopBarScreenContent(components: AppComponents) {
    // Attached only to the first button and handed to FocusOnShow.
    val focus = remember { FocusRequester() }
    // Remembered without keys, so the package query runs once while this stays in the composition.
    val installed = remember {
        val pm = components.context.packageManager
        // distinct drops a package found under both launcher categories; sorting uses lowercased
        // display names, so case does not change the order.
        listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)
            .flatMap { pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(it), 0) }
            .map { it.activityInfo.packageName }
            .filter { it != components.context.packageName }
            .distinct()
            .sortedBy { appName(components, it).lowercase() }
    }
    val selected = components.barApps()
    // Selected apps are appended last so one no longer found installed still shows; distinct keeps
    // first occurrences, so an installed selected app stays in its sorted place.
    val apps = (listOf("@compte", "@reglages") + installed + selected).distinct()
    Column(Modifier.padding(48.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Barre du haut", color = Color.White, fontSize = 32.sp)
        Text("Jusqu'à 4 applis en haut de l'accueil (${selected.size} / 4)", color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp)
        // Index 0 is always "@compte", which heads the list, so that entry gets the requester.
        apps.forEachIndexed { index, app ->
            val on = app in selected
            // The prefix marks membership (✓ selected, + not), and on tells ActionTask whether the
            // click adds or removes.
            TvButton(
                (if (on) "✓  " else "+  ") + appName(components, app),
                { ActionTask(2, components, app, on).invoke() },
                if (index == 0) Modifier.focusRequester(focus) else Modifier,
            )
        }
    }
    FocusOnShow(focus, Unit)
}
