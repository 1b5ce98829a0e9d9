package unnamed

import androidx.compose.ui.Alignment

/** A Box's Alignment under SeriesScreenKt's name. */
class BoxAlignment(alignment: Alignment) : Alignment by alignment
