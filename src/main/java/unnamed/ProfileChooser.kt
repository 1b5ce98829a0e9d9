/*
 * Shows one button per profile in a row, tinted with the profile's ARGB colour, and a press
 * switches to that profile; only the current profile's button carries the focus requester that
 * FocusOnShow is given.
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

/** "Qui regarde ?": the household's profiles, the current one focused; choosing one opens its home. */
@Composable
fun ProfileChooser(components: AppComponents) {
    // Remembered so the same requester outlives recomposition and stays with the current profile's
    // button.
    val focus = remember { FocusRequester() }
    Column(Modifier.padding(64.dp)) {
        Text("Qui regarde ?", color = Color.White, fontSize = 32.sp, modifier = Modifier.padding(bottom = 32.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            for (profile in components.profiles) {
                // Matched by id, so when no profile has the current id no button takes the
                // requester.
                val current = profile.id == components.currentProfile().id
                TvButton(
                    profile.name, { components.switchProfile(profile) },
                    if (current) Modifier.focusRequester(focus) else Modifier, Color(profile.color),
                )
            }
        }
    }
    FocusOnShow(focus, Unit)
}
