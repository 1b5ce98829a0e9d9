package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Obfuscated spelling used by MediaUiComponents: foundation's Canvas. */
object n41 {
    @Composable @JvmStatic
    fun d(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
        Canvas(modifier, onDraw)
    }
}
