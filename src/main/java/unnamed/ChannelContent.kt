/*
 * Draws one channel row in Compose. The stored lambda reads the session from the activity, loads
 * the channel's now/next lines once per channel id, and lays out the number, the title and up to
 * two programme lines in a row. Its background and text colours switch when the row is focused.
 * invoke hands the lambda to the caller in its compiled four-argument form, so the row's Box can
 * call it with the focused flag.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.dalvetix.tv.MainActivity

/**
 * The face of a channel row: its number, its name and its now/next line (EpgFetchContinuation kind 0,
 * "HH:MM · titre"), in the profile's colour when focused.
 */
class ChannelContent(private val info: ChannelInfo, private val kind: Byte) :
    Function4<BoxScope, Boolean, Composer, Int, Unit> {
    /**
     * The state is remembered on info.id. A row that comes to show another channel starts with an
     * empty list and loads again, while the same channel keeps its lines across recompositions.
     */
    private val content: @Composable BoxScope.(Boolean) -> Unit = { focused ->
        val components = (LocalContext.current as MainActivity).session
        val nowNext = remember(info.id) { mutableStateOf<List<String>>(emptyList()) }
        LaunchedEffect(info.id) {
            // With no session the lines stay empty. A failed load also gives an empty list, so the
            // row shows no programme line rather than an error.
            if (components != null) nowNext.value = runCatching { components.vodCatalogue.loadNowNext(info) }.getOrDefault(emptyList())
        }
        val text = if (focused) Color.Black else Color.White
        Row(
            Modifier.fillMaxSize().background(Color((if (focused) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight).toULong()))
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // A number of 0 (the ChannelInfo default) or below prints nothing. The 48 dp column
            // still stays in place, so the names remain aligned.
            Text(if (info.number > 0) info.number.toString() else "", color = text, fontSize = 20.sp, modifier = Modifier.width(48.dp))
            Text(info.title, color = text, fontSize = 18.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.width(260.dp))
            Column {
                // At most two lines, now and next, are shown. A longer list is cut, and an empty
                // one leaves the column blank.
                for (line in nowNext.value.take(2)) {
                    Text(line, color = text, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }

    /**
     * The scope, the flag, the composer and the changed bits pass unchanged to the lambda, cast to
     * the shape a composable with a receiver and one parameter takes once compiled.
     */
    override fun invoke(scope: BoxScope, focused: Boolean, composer: Composer, changed: Int) =
        asCompiled<Function4<BoxScope, Boolean, Composer, Int, Unit>>(content)(scope, focused, composer, changed)
}
