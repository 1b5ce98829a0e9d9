/*
 * Shows the stored account as read-only label and value lines under a "Compte" title, with a
 * "Retour" button that calls goBack. The lines come from the store's server and user, the
 * "expiration" long and the "compteInfos" JSON. Everything is read from the preferences during
 * composition and not observed, so the screen shows what was stored when it last composed. Any
 * absent value shows as a dash.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * "Compte": the subscription as the app stores it in the "compte" settings (the server and user,
 * the "expiration" of HomeSectionsLoader / refreshAccountInfo and its "compteInfos").
 */
@Composable
fun AccountScreenContent(components: AppComponents) {
    val focus = remember { FocusRequester() }
    val store = components.store
    // A missing or malformed "compteInfos" falls back to an empty object, so each infos line below
    // gets its default (has() false, optString "", optLong 0) and shows a dash.
    val infos = runCatching { JSONObject(store.prefs.getString("compteInfos", "") ?: "") }.getOrNull() ?: JSONObject()
    val expiration = store.prefs.getLong("expiration", 0L)
    fun date(millis: Long, pattern: String) = SimpleDateFormat(pattern, Locale.FRANCE).format(Date(millis))
    // "expiration" is taken as seconds and multiplied by 1000 here, while "verifie" is used as
    // milliseconds as it is.
    val lines = listOf(
        "Serveur" to store.getServer().ifEmpty { "aucun (catalogue de démonstration)" },
        "Utilisateur" to store.getUser().ifEmpty { "—" },
        "Statut" to infos.optString("statut").ifEmpty { "—" },
        "Fin de l'abonnement" to if (expiration > 0L) date(expiration * 1000L, "dd/MM/yyyy") else "—",
        "Connexions" to if (infos.has("connexionsMax")) infos.optString("connexionsActives") + " / " + infos.optString("connexionsMax") else "—",
        "Essai" to if (infos.has("essai")) (if (infos.optBoolean("essai")) "oui" else "non") else "—",
        "Dernière vérification" to (infos.optLong("verifie").takeIf { it > 0L }?.let { date(it, "dd/MM/yyyy HH:mm") } ?: "—"),
    )
    Column(Modifier.padding(48.dp)) {
        Text("Compte", color = Color.White, fontSize = 32.sp, modifier = Modifier.padding(bottom = 24.dp))
        for ((label, value) in lines) {
            Text("$label : $value", color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(bottom = 8.dp))
        }
        TvButton("Retour", { components.goBack() }, Modifier.padding(top = 24.dp).focusRequester(focus))
    }
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
}
