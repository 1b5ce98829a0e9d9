@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.ui.unit.sp

/** A text size in sp as its packed value, for the compiled Java (read back by [TextViews]). */
object TextUnits {
    @JvmStatic fun sp(size: Int): Long = size.sp.packedValue
}
