package unnamed

import androidx.compose.foundation.layout.Arrangement

/** Compose's arrangements under the compiled guide's names. */
object Arrangements {
    @JvmField val TOP: Arrangement.Vertical = Arrangement.Top
}
