package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** An item's panel over the home: play it, open its detail, or close. */
@Composable
fun OverlayPanel(components: AppComponents, request: OverlayRequest) {
    val focus = remember { FocusRequester() }
    fun close() {
        components.overlayState.value = null
    }
    Box(Modifier.fillMaxSize().background(Color(0xCC000000)), contentAlignment = Alignment.CenterStart) {
        Column(Modifier.padding(64.dp)) {
            val item = request.overlayKey
            Text(item.title, color = Color.White, fontSize = 30.sp)
            listOfNotNull(item.year, item.genre).takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 16.sp)
            }
            item.plot?.let { Text(it, color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(vertical = 16.dp)) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                val play = request.playRequest
                if (play != null) {
                    TvButton("Lecture", { close(); components.openItem(play, request.originRow) }, Modifier.focusRequester(focus))
                }
                if (request.canOpenDetail && item.kind == MediaType.SERIES) {
                    TvButton("Fiche", { close(); components.navigate(DetailScreen(item)) })
                }
                TvButton("Fermer", { close() }, if (play == null) Modifier.focusRequester(focus) else Modifier)
            }
        }
    }
    FocusOnShow(focus, request)
}
