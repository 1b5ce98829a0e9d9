/*
 * Wraps a Compose FontWeight. The shared SemiBold, Bold and ExtraLight instances are static fields
 * that Java code reads directly.
 */
package unnamed

import androidx.compose.ui.text.font.FontWeight

/** A FontWeight under SeriesScreenKt's name. */
class TextWeight(@JvmField val weight: FontWeight) {
    companion object {
        @JvmField val semiBold = TextWeight(FontWeight.SemiBold)

        @JvmField val bold = TextWeight(FontWeight.Bold)
        @JvmField val extraLight = TextWeight(FontWeight.ExtraLight)
    }
}
