package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** Obfuscated spelling used by MediaUiComponents: SolidColor(color) from a packed colour; [m41.l] and [gm] use its [brush]. */
class yq2(color: Long) {
    @JvmField val brush: Brush = SolidColor(Color(color.toULong()))
}
