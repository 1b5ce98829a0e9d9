package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.Dp

/** Compose's padding, PaddingValues and modifier materialisation under the names SeriesScreenKt and MediaUiComponents call. */
object Spacing {
    /** padding(start, top, end, bottom) in dp; the sides the compiled default mask leaves out are passed as 0. */
    @JvmStatic
    fun padding(modifier: Padding, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        Padding(modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom)))

    /** PaddingValues(start, top, end, bottom) with one value given: the side the default mask does not leave out. */
    @JvmStatic
    fun paddingValues(value: Float, defaults: Int): ContentPadding {
        val sides = FloatArray(4) { if (defaults and (1 shl it) == 0) value else 0f }
        return ContentPadding(sides[0], sides[1], sides[2], sides[3])
    }

    /** The modifier of a Layout node once its composed parts are materialised. */
    @JvmStatic
    fun resolve(composer: Composer, modifier: Padding) = Padding(composer.materialize(modifier))
    /** padding(all) in dp. */
    @JvmStatic fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))
    /** padding(horizontal, vertical) in dp. */
    @JvmStatic fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))
}
