package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color

/** Obfuscated spellings used by MediaUiComponents: Color(argb) as a packed value, Modifier.focusRequester. */
object mj {
    @JvmStatic fun d(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic fun C(modifier: Modifier, requester: FocusRequester): Modifier = modifier.focusRequester(requester)
}
