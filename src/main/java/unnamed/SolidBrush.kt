package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** SolidColor(color) from a packed colour; [Border] uses its [brush]. */
class SolidBrush(color: Long) {
    @JvmField val brush: Brush = SolidColor(Color(color.toULong()))
}
