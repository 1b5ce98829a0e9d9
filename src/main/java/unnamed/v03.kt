package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Obfuscated spelling used by MediaUiComponents: material3 Text. The callers pass the first six
 * arguments; the next seven stand for parameters they leave at their defaults, and so does this facade.
 */
object v03 {
    @Composable @JvmStatic @JvmName("b")
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontWeight: FontWeight?, letterSpacing: TextUnit,
        unused1: Any?, unused2: Long, unused3: Int, unused4: Boolean, unused5: Int, unused6: Int, unused7: Any? = null,
    ) {
        Text(text, modifier ?: Modifier, Color(color.toULong()), fontSize = fontSize, fontWeight = fontWeight, letterSpacing = letterSpacing)
    }
}
