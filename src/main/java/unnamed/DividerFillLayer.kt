package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/**
 * Graphics-layer block of MediaUiComponents.ColoredDivider: draws the coloured fill over [fraction] of
 * the width, from the start edge. The first commit does not hold this lambda; this body is inferred
 * (a bar in the accent colour over a 25 % white track).
 */
class DividerFillLayer(private val fraction: Float) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        val layer = receiver as GraphicsLayerScope
        layer.scaleX = fraction
        layer.transformOrigin = TransformOrigin(0f, 0.5f)
    }
}
