/*
 * Lays out three action buttons beside a read-only list of label and value pairs built from the
 * store on each composition; the first button holds the focus requester given to FocusOnShow.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
 * "Paramètres": the top bar editor, the account, the TV's home role (releaseHome / restoreHome),
 * and the settings the app stores (as ReglageReceiver names them) with their values.
 */
@Composable
fun SettingsScreenContent(components: AppComponents) {
    val focus = remember { FocusRequester() }
    val store = components.store
    val prefs = store.prefs
    // True when the home role was given up or the app is not the home app; the first line of the
    // list and the third button both follow it.
    val released = components.homeReleasedState.value || !components.isHomeApp()
    // Reads a stored flag with its default, e.g. an absent "magnetoscope" gives false and so
    // "non".
    fun yes(key: String, default: Boolean) = if (prefs.getBoolean(key, default)) "oui" else "non"
    // Empty values read as a dash or a fallback phrase, and the TMDB key is shown only as whether
    // one is stored.
    val lines = listOf(
        "Accueil de la télé" to if (released) "non" else "oui",
        "Barre du haut" to components.barApps().joinToString(", ") { appName(components, it) }.ifEmpty { "—" },
        "Serveur" to store.getServer().ifEmpty { "aucun (catalogue de démonstration)" },
        "Utilisateur" to store.getUser().ifEmpty { "—" },
        "Clé TMDB" to if (store.getTmdbKey().isEmpty()) "aucune" else "enregistrée",
        "Famille" to store.getFamilyName().ifEmpty { "—" },
        "Tableau de bord" to prefs.getString("tdbUrl", "https://dashboard.example").orEmpty(),
        "Réserve des films" to yes("reserveFilms", true),
        "Magnétoscope" to yes("magnetoscope", false),
        "Chaînes 4K" to yes("chaines4k", false),
        "Choix de la version" to yes("choixVersion", true),
        "Préparer la fiche" to yes("preparerFiche", true),
        "Épisode suivant" to yes("episodeSuivant", true),
        "Mises à jour automatiques" to yes("majAuto", true),
    )
    Column(Modifier.padding(horizontal = 48.dp, vertical = 32.dp)) {
        Text("Paramètres", color = Color.White, fontSize = 32.sp, modifier = Modifier.padding(bottom = 16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(48.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                TvButton("Barre du haut", { components.navigate(TopBarScreen) }, Modifier.focusRequester(focus))
                TvButton("Compte", { components.navigate(AccountScreen) })
                // While released the button restores the home role, otherwise it releases it; e.g.
                // with the app as home and nothing released it reads "Rendre l'accueil d'origine".
                TvButton(
                    if (released) "Redevenir l'accueil de la télé" else "Rendre l'accueil d'origine",
                    { if (released) components.restoreHome() else components.releaseHome() },
                )
            }
            Column {
                for ((label, value) in lines) {
                    // Each pair renders as "label : value", in the list's order.
                    Text("$label : $value", color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(bottom = 2.dp))
                }
            }
        }
    }
    FocusOnShow(focus, Unit)
}
