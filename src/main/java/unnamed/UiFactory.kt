@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp

/** Compose helpers under the compiled guide's names: a node's materialized modifier, a bottom padding, the rectangle. */
object UiFactory {
    @JvmField val RECTANGLE: Shape = RectangleShape

    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): UiModifier = UiModifier(composer.materialize(modifier))

    /** PaddingValues(start, top, end, bottom) in its compiled default form: with [defaults] 7 only the bottom is given. */
    @JvmStatic fun paddingValues(bottom: Float, defaults: Int): PaddingSpec = PaddingSpec(PaddingValues(bottom = bottom.dp))
}
