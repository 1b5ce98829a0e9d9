package unnamed

import androidx.compose.ui.focus.FocusRequester

/** The compiled lists' name for the focus requester an item takes, so that the focus can be put on it. */
class Theme(@JvmField val requester: FocusRequester)
