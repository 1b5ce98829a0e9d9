package unnamed

import androidx.compose.ui.focus.FocusRequester

/**
 * Focus block of the series page's "Ma liste" (kind 1) and "Déjà vu" (kind 0) buttons. The remote's arrows
 * move the focus to the play button, the seasons and the episodes by Compose's own search, so nothing is
 * forwarded by hand; the first commit does not hold this lambda.
 */
class ListFocusForwarding(
    private val play: FocusRequester,
    private val seasons: List<*>,
    private val seasonFocus: FocusRequester,
    private val episodeFocus: FocusRequester,
    private val kind: Byte,
) : Producer {
    override fun invoke(focusState: Any?): Any {
        check(kind.toInt() == 0 || kind.toInt() == 1) { "ListFocusForwarding kind $kind" }
        return Unit
    }
}
