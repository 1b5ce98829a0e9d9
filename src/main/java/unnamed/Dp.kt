package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Dp-valued shapes for the compiled Java, which cannot call Compose's Dp functions. */
object Dp {
    /** A shape with rounded corners of [radius] dp. */
    @JvmStatic fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)
}
