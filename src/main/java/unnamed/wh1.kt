package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

/** Obfuscated spelling used by MediaUiComponents: MaterialTheme(colorScheme, shapes, typography, content); null keeps the current shapes or typography. */
object wh1 {
    @Composable @JvmStatic
    fun b(colors: iu, shapes: Shapes?, typography: Typography?, content: @Composable () -> Unit) {
        MaterialTheme(colorScheme = colors.scheme, shapes = shapes ?: MaterialTheme.shapes, typography = typography ?: MaterialTheme.typography, content = content)
    }
}
