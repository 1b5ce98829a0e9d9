package unnamed

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus block of the series page's "Ma liste" (kind 1) and "Déjà vu" (kind 0) buttons: the arrow up
 * leads to the play button, down to the chosen season when the series has several, and right from
 * "Déjà vu" (the last of the row) to the episodes. The first commit does not hold this lambda; its body
 * is inferred from its captures.
 */
class ListFocusForwarding(
    private val play: FocusRequester,
    private val seasons: List<*>,
    private val seasonFocus: FocusRequester,
    private val episodeFocus: FocusRequester,
    private val kind: Byte,
) : Producer {
    override fun invoke(properties: Any?): Any {
        check(kind.toInt() == 0 || kind.toInt() == 1) { "ListFocusForwarding kind $kind" }
        with(properties as FocusProperties) {
            up = play
            if (seasons.size > 1) down = seasonFocus
            if (kind.toInt() == 0) right = episodeFocus
        }
        return Unit
    }
}
