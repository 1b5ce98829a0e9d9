package unnamed

import androidx.compose.ui.Alignment

/** An alignment of a Box, as the compiled guide holds it. */
class BoxAlignment(alignment: Alignment) : Alignment by alignment
