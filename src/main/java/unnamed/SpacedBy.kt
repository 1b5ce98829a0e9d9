package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Dp

/**
 * Arrangement.spacedBy(space) in dp under SeriesScreenKt's name. The second argument is the compiled
 * alignment lambda (Checks kind 7, items from the top), which is spacedBy's own placement.
 */
class SpacedBy(space: Float, alignment: Any?) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(Dp(space))
