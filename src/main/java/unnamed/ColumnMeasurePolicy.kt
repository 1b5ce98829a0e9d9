package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** The measure policy of a Column, as the compiled guide holds it; SeriesScreenKt's [ColumnPolicy] too. */
class ColumnMeasurePolicy(policy: MeasurePolicy) : ColumnPolicy(policy)
