package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * The series page's backdrop blocks, by kind: 21 draws the backdrop in its own layer, 22 fades it into
 * the page's background towards the left and the bottom, 23 and 24 are the layers of the image and of
 * its placeholder. The first commit does not hold these lambdas; their bodies are inferred from their place.
 */
class TaggedProducer(private val kind: Byte) : Producer {
    override fun invoke(receiver: Any?): Any {
        when (kind.toInt()) {
            21 -> (receiver as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
            22 -> with(receiver as ContentDrawScope) {
                drawContent()
                val background = Color(MediaUiComponents.colorDark.toULong())
                drawRect(Brush.horizontalGradient(0f to background, 0.35f to Color.Transparent))
                drawRect(Brush.verticalGradient(0.7f to Color.Transparent, 1f to background))
            }
            23, 24 -> (receiver as GraphicsLayerScope).alpha = 0.9f
            else -> throw IllegalStateException("TaggedProducer kind $kind")
        }
        return Unit
    }
}
