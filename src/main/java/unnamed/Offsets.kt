package unnamed

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** An offset in dp for the compiled Java. */
object Offsets {
    @JvmStatic fun offsetX(x: Float): UiModifier = UiModifier(Modifier.offset(x = x.dp))
}
