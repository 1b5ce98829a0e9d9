package unnamed

/** A focus requester, under the name CoroutineStateMachine uses. */
typealias FocusTarget = androidx.compose.ui.focus.FocusRequester
