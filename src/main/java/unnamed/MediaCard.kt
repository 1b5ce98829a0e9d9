package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** An item's card on the home: MediaUiComponents' focusable card, with its title (and number for a channel). */
@Composable
fun MediaCard(item: ChannelInfo, onClick: () -> Unit) {
    val content: @Composable BoxScope.(Boolean) -> Unit = { focused ->
        Box(Modifier.size(if (item.kind == MediaType.LIVE) 200.dp else 150.dp, if (item.kind == MediaType.LIVE) 112.dp else 220.dp)) {
            Text(
                if (item.number > 0) "${item.number}  ${item.title}" else item.title,
                color = if (focused) Color.Black else Color.White, fontSize = 16.sp,
                modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
            )
        }
    }
    @Suppress("UNCHECKED_CAST")
    MediaUiComponents.AnimatedChip(
        Modifier, onClick, null, null, null, null, 0L, 0f,
        content as Function4<BoxScope, Boolean, Composer, Int, Unit>, currentComposer, 0, 4 or 8 or 16 or 32 or 64 or 128,
    )
}
