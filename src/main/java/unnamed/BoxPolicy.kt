package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** The measure policy of a Box, as the compiled guide holds it; SeriesScreenKt's [LayoutPolicy] too. */
class BoxPolicy(policy: MeasurePolicy) : LayoutPolicy(policy)
