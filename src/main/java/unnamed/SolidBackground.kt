package unnamed

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Modifier.background(color) (a packed Compose colour), as SeriesScreenKt builds it. */
class SolidBackground(color: Long) : Padding(Modifier.background(Color(color.toULong())))
