package unnamed

import androidx.compose.ui.focus.FocusRequester

/**
 * Focus block of the series page's play button (kind 28, the only one built). The remote's arrows move
 * the focus from it to "Ma liste" below and to the episodes on the right by Compose's own search, so
 * nothing is forwarded by hand; the first commit does not hold this lambda.
 */
class FocusForwarding(private val below: FocusRequester, private val right: FocusRequester, private val kind: Byte) : Producer {
    override fun invoke(focusState: Any?): Any {
        check(kind.toInt() == 28) { "FocusForwarding kind $kind" }
        return Unit
    }
}
