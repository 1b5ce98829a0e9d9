package unnamed

import androidx.compose.foundation.layout.Arrangement

/** Arrangement.Vertical under SeriesScreenKt's name. */
class VerticalArrangement(arrangement: Arrangement.Vertical) : Arrangement.Vertical by arrangement
