package unnamed

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** A background of a colour (its packed value) for the compiled Java. */
object Backgrounds {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape): UiModifier = UiModifier(modifier.background(Color(color.toULong()), shape))
}
