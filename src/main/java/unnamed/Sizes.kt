/*
 * Exposes Compose's size modifiers as static functions that take plain floats, so Java callers
 * never build a Dp themselves. Each function chains one modifier onto the one given and wraps the
 * result in a UiModifier.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Size modifiers (Dp-valued ones included) for the compiled Java, which cannot call Compose's Dp functions. */
object Sizes {
    /**
     * Height and width read the Float as dp, so width(m, 146f) chains width(146.dp).
     */
    @JvmStatic fun height(modifier: Modifier, height: Float): UiModifier = UiModifier(modifier.height(height.dp))
    @JvmStatic fun width(modifier: Modifier, width: Float): UiModifier = UiModifier(modifier.width(width.dp))
    /**
     * The fraction forms pass the value through unchanged, so 0.5f fills half the available width
     * or height, and 1f fills all of it.
     */
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): UiModifier = UiModifier(modifier.fillMaxWidth(fraction))
    @JvmStatic fun fillMaxHeight(modifier: Modifier, fraction: Float): UiModifier = UiModifier(modifier.fillMaxHeight(fraction))
    /**
     * This uses fillMaxHeight at its default fraction, the whole available height.
     */
    @JvmStatic fun fillHeight(modifier: Modifier): UiModifier = UiModifier(modifier.fillMaxHeight())
    @JvmStatic fun fillMaxSize(modifier: Modifier): UiModifier = UiModifier(modifier.fillMaxSize())
    @JvmStatic fun fillMaxSize(modifier: Modifier, fraction: Float): UiModifier = UiModifier(modifier.fillMaxSize(fraction))
}
