package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** The measure policy of a Column, as the compiled guide holds it. */
class ColumnMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy
