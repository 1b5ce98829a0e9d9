package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Rounded shapes under the names SeriesScreenKt calls. */
object CornerShapes {
    @JvmStatic fun rounded(radius: Float): Shape = RoundedCornerShape(Dp(radius))

    @JvmStatic fun pill(): Shape = RoundedCornerShape(50)
}
