package unnamed

import androidx.compose.foundation.background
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * An item's card on the home: MediaUiComponents' focusable card, with its title (and number for a channel);
 * [focus] lets the screen give it the focus.
 */
@Composable
fun MediaCard(item: ChannelInfo, focus: FocusRequester? = null, onClick: () -> Unit) {
    val content: @Composable BoxScope.(Boolean) -> Unit = { focused ->
        val size = if (item.kind == MediaType.LIVE) Modifier.size(200.dp, 112.dp) else Modifier.size(150.dp, 220.dp)
        val background = if (focused) MediaUiComponents.currentColor() else MediaUiComponents.colorHighlight
        Box(size.background(Color(background.toULong()))) {
            Text(
                if (item.number > 0) "${item.number}  ${item.title}" else item.title,
                color = if (focused) Color.Black else Color.White, fontSize = 16.sp,
                modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
            )
        }
    }
    MediaUiComponents.AnimatedChip(
        Modifier, onClick, null, null, focus, null, 0L, 0f,
        compiled(content), currentComposer, 0, 4 or 8 or (if (focus == null) 16 else 0) or 32 or 64 or 128,
    )
}

/** A composable lambda as the compiled Java sees it (a Kotlin cast would check the first function arity only). */
@Suppress("UNCHECKED_CAST")
private fun <T> compiled(content: Any): T = content as T
