@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * Material's Text for the compiled Java, with its colour and size as packed values ([TextUnits.sp]). The
 * guide gives the text, the modifier, the colour and the size; the rest keeps Text's defaults.
 */
object TextViews {
    @Composable
    @JvmStatic
    fun text(
        text: String, modifier: Modifier, color: Long, fontSize: Long, fontStyle: Any? = null, letterSpacing: Long = 0L,
        decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 0, softWrap: Boolean = true, maxLines: Int = 0,
        minLines: Int = 0, style: Any? = null,
    ) {
        Text(text, modifier, color = Color(color.toULong()), fontSize = TextUnit(fontSize))
    }
}
