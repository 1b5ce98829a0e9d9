package unnamed

import androidx.compose.ui.Alignment

/** Alignment.Horizontal under SeriesScreenKt's name. */
class HorizontalAlignment(alignment: Alignment.Horizontal) : Alignment.Horizontal by alignment
