package unnamed

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key block of MediaUiComponents.AnimatedChip (kind 0, the only one built): a long press of the remote's
 * OK key (centre, Enter) runs the card's long-click action. The first commit does not hold this lambda;
 * this body is inferred from its place in the card.
 */
class ChipLongClickKey(private val onLongClick: () -> Unit, private val kind: Byte) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        check(kind.toInt() == 0) { "ChipLongClickKey kind $kind" }
        val ok = event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter
        if (ok && event.type == KeyEventType.KeyDown && event.nativeKeyEvent.isLongPress) {
            onLongClick()
            return true
        }
        return false
    }
}
