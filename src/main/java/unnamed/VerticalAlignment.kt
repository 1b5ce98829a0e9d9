package unnamed

import androidx.compose.ui.Alignment

/** Alignment.Vertical under SeriesScreenKt's name. */
class VerticalAlignment(alignment: Alignment.Vertical) : Alignment.Vertical by alignment
