package unnamed

import androidx.compose.ui.graphics.Color

/** Text colours (packed Compose colours) under the names SeriesScreenKt reads. */
object Fonts {
    @JvmField val white: Long = Color.White.value.toLong()

    @JvmField val transparent: Long = Color.Transparent.value.toLong()

    /** The colour with this alpha. */
    @JvmStatic fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
