/*
 * Draws one sidebar category of the channels screen as a full-width line of text. The Compose
 * lambda picks the background and text colour from two things: the focus flag it receives and the
 * selected flag fixed at construction. invoke passes its arguments through to that lambda after
 * asCompiled views it as a plain four-argument function.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The face of a category in the channels screen's sidebar: its name, in the profile's colour when focused, marked when shown. */
class CategoryContent(private val category: Category, private val selected: Boolean, private val kind: Byte) :
    Function4<BoxScope, Boolean, Composer, Int, Unit> {
    private val content: @Composable BoxScope.(Boolean) -> Unit = { focused ->
        val background = when {
            // Focus outranks selection: a focused, selected category takes the profile colour with
            // black text, and one that is neither gets the dark colour with white text.
            focused -> MediaUiComponents.currentColor()
            selected -> MediaUiComponents.colorHighlight
            else -> MediaUiComponents.colorDark
        }
        Text(
            category.name, color = if (focused) Color.Black else Color.White, fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth().background(Color(background.toULong())).padding(horizontal = 14.dp, vertical = 10.dp),
        )
    }

    override fun invoke(scope: BoxScope, focused: Boolean, composer: Composer, changed: Int) =
        asCompiled<Function4<BoxScope, Boolean, Composer, Int, Unit>>(content)(scope, focused, composer, changed)
}
