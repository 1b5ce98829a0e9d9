package unnamed

import androidx.compose.ui.focus.FocusRequester

/** Focus requests from the compiled Java code, which cannot reach FocusRequester.requestFocus (a value-class default). */
object Theme {
    @JvmStatic
    fun reload(theme: FocusRequester) {
        theme.requestFocus()
    }
}
