package unnamed

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** A background of a colour (its packed value) for the compiled Java, and an element added to a modifier chain. */
object Backgrounds {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape): UiModifier = UiModifier(modifier.background(Color(color.toULong()), shape))
    /** Modifier.background(color) (a packed Compose colour), the modifier first in the chain. */
    @JvmStatic fun background(color: Long, modifier: Padding): Padding = withElement(modifier, SolidBackground(color))
    /** modifier.then(element). */
    @JvmStatic fun withElement(modifier: Padding, element: Padding): Padding = Padding(modifier.then(element))
}
