package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Obfuscated spellings used by MediaUiComponents: fillMaxSize(fraction), height in dp. */
object hp2 {
    @JvmStatic fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxSize(fraction)

    @JvmStatic fun j(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))
}
