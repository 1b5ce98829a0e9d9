package unnamed

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Focus block of the series page's play button (kind 28, the only one built): the arrow down leads to
 * "Ma liste", the arrow right to the episode the list shows first. The first commit does not hold this
 * lambda; its body is inferred from its captures.
 */
class FocusForwarding(private val below: FocusRequester, private val right: FocusRequester, private val kind: Byte) : Producer {
    override fun invoke(properties: Any?): Any {
        check(kind.toInt() == 28) { "FocusForwarding kind $kind" }
        with(properties as FocusProperties) {
            down = below
            this.right = this@FocusForwarding.right
        }
        return Unit
    }
}
