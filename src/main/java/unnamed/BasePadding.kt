package unnamed

import androidx.compose.ui.Modifier

/** The empty Modifier (Modifier.Companion) under SeriesScreenKt's name. */
object BasePadding : Padding(Modifier)
