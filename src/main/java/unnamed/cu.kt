package unnamed

import androidx.compose.ui.graphics.Color

/**
 * A boxed Compose Color: [a] is its packed value (Color.value as a Long). MediaUiComponents.selectedColor
 * holds one of these (or null). The statics are the colours and the alpha copy that MediaUiComponents uses.
 */
data class cu(@JvmField val a: Long) {
    companion object {
        /** Color.Black */
        @JvmField val b: Long = Color.Black.value.toLong()

        /** Color.White */
        @JvmField val c: Long = Color.White.value.toLong()

        /** Color.Transparent */
        @JvmField val f: Long = Color.Transparent.value.toLong()

        /** color.copy(alpha = alpha) */
        @JvmStatic fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
    }
}
