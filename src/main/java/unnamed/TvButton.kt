/*
 * A Material3 Button that draws its own focus outline: onFocusChanged records the focus in
 * remembered state, and each change recomposes the button with or without the border.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A button for the remote: white text on its colour, outlined in white while it has the focus. */
@Composable
fun TvButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, color: Color? = null) {
    // Starts false, so no outline shows until the first focus event.
    var focused by remember { mutableStateOf(false) }
    // The focus listener is chained after the caller's modifier, so a focusRequester passed in
    // still applies; without color, only the content colour is forced white.
    Button(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused = it.isFocused },
        colors = if (color != null) ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White)
        else ButtonDefaults.buttonColors(contentColor = Color.White),
        border = if (focused) BorderStroke(3.dp, Color.White) else null,
    ) {
        // The label size is fixed at 18 sp whatever the caller passes.
        Text(text, fontSize = 18.sp)
    }
}
