package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.Dp

/** Compose's size modifiers (sizes in dp) under the names SeriesScreenKt calls. */
object Sizes {
    @JvmStatic fun fillMaxWidth(modifier: Padding, fraction: Float) = Padding(modifier.fillMaxWidth(fraction))

    @JvmStatic fun fillMaxHeight(modifier: Padding, fraction: Float) = Padding(modifier.fillMaxHeight(fraction))

    @JvmStatic fun fillHeight(modifier: Padding) = Padding(modifier.fillMaxHeight())

    @JvmStatic fun fillMaxSize(modifier: Padding) = Padding(modifier.fillMaxSize())

    @JvmStatic fun height(modifier: Padding, height: Float) = Padding(modifier.height(Dp(height)))

    @JvmStatic fun width(modifier: Padding, width: Float) = Padding(modifier.width(Dp(width)))
}
