package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** The measure policy of a Box, as the compiled guide holds it. */
class BoxPolicy(policy: MeasurePolicy) : MeasurePolicy by policy
