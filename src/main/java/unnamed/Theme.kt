package unnamed

import androidx.compose.ui.focus.FocusRequester

/**
 * The compiled lists' name for the focus requester an item takes, so that the focus can be put on it; and
 * focus requests from the compiled Java code, which cannot reach FocusRequester.requestFocus (a value-class default).
 */
class Theme(@JvmField val requester: FocusRequester) {
    companion object {
        @JvmStatic
        fun reload(theme: FocusRequester) {
            theme.requestFocus()
        }
    }
}
