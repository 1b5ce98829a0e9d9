package unnamed

import androidx.compose.ui.Modifier

/** A modifier as the compiled guide holds it (what [Sizes], [Offsets], [Backgrounds] and [UiFactory] give); SeriesScreenKt's [Padding] too. */
class UiModifier(modifier: Modifier) : Padding(modifier)
