package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Obfuscated spellings used by MediaUiComponents: padding in dp, RectangleShape. */
object jm {
    @JvmField val y: Shape = RectangleShape

    @JvmStatic fun C(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    /** delay(millis) with an explicit continuation ([Delays.delay]). */
    @JvmStatic fun o(millis: Long, continuation: Any?): Any? = Delays.delay(millis, continuation)

    @JvmStatic fun D(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))
}
