package unnamed

import androidx.compose.ui.focus.FocusRequester

/** A programme of the guide to focus (SeekPositionContinuation): its focus requester. */
typealias SeekTarget = FocusRequester

/** Gives the focus to [target]. */
fun FocusRequester.Companion.select(target: FocusRequester) {
    target.requestFocus()
}
