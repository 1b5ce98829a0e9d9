/*
 * Applies a Material 3 theme from a packed colour scheme for Java callers, filling in the missing
 * parts from the enclosing theme.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

/** MaterialTheme(colorScheme, shapes, typography, content); null keeps the current shapes or typography. */
object Themes {
    @Composable @JvmStatic
    fun materialTheme(colors: PackedColorScheme, shapes: Shapes?, typography: Typography?, content: @Composable () -> Unit) {
        // The fallbacks read MaterialTheme from the surrounding composition, so a null inherits
        // the outer theme's value.
        MaterialTheme(colorScheme = colors.scheme, shapes = shapes ?: MaterialTheme.shapes, typography = typography ?: MaterialTheme.typography, content = content)
    }
}
