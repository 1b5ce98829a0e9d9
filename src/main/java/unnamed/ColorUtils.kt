package unnamed

import androidx.compose.ui.graphics.Color

/** A colour (packed value) with another opacity, for the compiled Java. */
object ColorUtils {
    @JvmStatic fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
