package unnamed

/** A focus requester, under the name the list helpers use. */
typealias Entry = androidx.compose.ui.focus.FocusRequester
