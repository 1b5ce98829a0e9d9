package unnamed

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** The modifier Modifier.border(width dp, brush, shape). */
class Border(width: Float, brush: SolidBrush, shape: Shape) : Modifier by Modifier.border(Dp(width), brush.brush, shape)
