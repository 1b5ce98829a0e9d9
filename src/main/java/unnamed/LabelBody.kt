package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content of the series page's pill buttons (kind 3, the only one built): the label on the accent colour
 * for the main action, on a light veil otherwise, in white on black when the button has the focus.
 */
class LabelBody(private val primary: Boolean, private val label: String, private val kind: Byte) :
    Function4<BoxScope, Boolean, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, focused: Boolean, composer: Composer, changed: Int) {
        check(kind.toInt() == 3) { "LabelBody kind $kind" }
        composer.call {
            val background = when {
                focused -> Color.White
                primary -> Color(MediaUiComponents.currentColor().toULong())
                else -> Color.White.copy(alpha = 0.15f)
            }
            Text(
                label, Modifier.background(background).padding(horizontal = 18.dp, vertical = 9.dp),
                color = if (focused || primary) Color.Black else Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
