package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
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
 * The first start, while setup is not done: the account comes from the computer (ReglageReceiver);
 * without one the app goes on with the demo catalogue.
 */
@Composable
fun SetupScreen(components: AppComponents) {
    val focus = remember { FocusRequester() }
    Column(Modifier.padding(64.dp)) {
        Text("Bienvenue", color = Color.White, fontSize = 32.sp)
        Text(
            "Envoie le compte de ton abonnement depuis l'ordinateur, ou continue avec le catalogue de démonstration.",
            color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp, modifier = Modifier.padding(vertical = 24.dp),
        )
        TvButton("Continuer sans compte", {
            components.store.markSetupDone()
            components.loggedInState.value = false
        }, Modifier.focusRequester(focus))
    }
    FocusOnShow(focus, Unit)
}
