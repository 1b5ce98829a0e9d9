package unnamed

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * The player's controls as PlaybackControls calls them: the title, the position (or the one chosen along
 * the bar, which [playerListener] seeks to a moment later) over the duration, and a button for each action,
 * the first focused, along a line that scrolls to the one focused; a live channel shows no position, a film or a
 * channel ([direct]) no series buttons.
 */
object Layout2 {
    @JvmStatic
    fun render(
        contentId: String, title: String, position: Long, duration: Long, playing: Boolean, lastPosition: Long?, scope: AppScope,
        isLive: Boolean, direct: Boolean, playerListener: SuspendFunction2, onSkip: Lambda, onPlayerAction: Lambda, back: Lambda,
        restart: Lambda, credits: Lambda, dismiss: Lambda, restore: Lambda, hide: Lambda, composer: Composer, changed: Int,
    ) = composer.call {
        val first = remember { FocusRequester() }
        // The first button takes the focus once it is placed, with the next frame.
        LaunchedEffect(contentId) {
            withFrameNanos { }
            runCatching { first.requestFocus() }
        }
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(lastPosition) { (playerListener as suspend CoroutineScope.() -> Unit)(this) }
        Column {
            PlayerHeading(title, lastPosition ?: position, duration, isLive)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TvButton("Lire/Pause", { onPlayerAction.invoke() }, Modifier.focusRequester(first))
                if (!isLive) {
                    TvButton("Reculer", { back.invoke() })
                    TvButton("Avancer", { onSkip.invoke() })
                    TvButton("Début", { restart.invoke() })
                }
                if (!isLive && !direct) {
                    TvButton("Générique", { credits.invoke() })
                    TvButton("Annuler", { dismiss.invoke() })
                    TvButton("Rétablir", { restore.invoke() })
                }
                TvButton("Masquer", { hide.invoke() })
            }
        }
    }
}

/** The title and, but on a live channel, the position over the duration: the player's panel shows them with or without the controls. */
@Composable
fun PlayerHeading(title: String, position: Long, duration: Long, isLive: Boolean) {
    Text(title, color = Color.White, fontSize = 24.sp)
    if (!isLive) {
        Text(clock(position) + if (duration >= 0) " / " + clock(duration) else "", color = Color(MediaUiComponents.colorMuted.toULong()), fontSize = 18.sp)
    }
}
