package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalWindowInfo

/** Gives the focus to [focus] when the screen shows [key], as soon as its window has the focus (the remote has no pointer). */
@Composable
fun FocusOnShow(focus: FocusRequester, key: Any?) {
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    LaunchedEffect(key, windowFocused) {
        if (windowFocused) runCatching { focus.requestFocus() }
    }
}
