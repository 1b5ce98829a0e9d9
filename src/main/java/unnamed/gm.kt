package unnamed

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Obfuscated spelling used by MediaUiComponents: the modifier Modifier.border(width dp, brush, shape). */
class gm(width: Float, brush: yq2, shape: Shape) : Modifier by Modifier.border(Dp(width), brush.brush, shape)
