package unnamed

import androidx.compose.ui.Modifier

/** A modifier as the compiled guide holds it (what [Sizes], [Offsets], [Backgrounds] and [UiFactory] give). */
class UiModifier(modifier: Modifier) : Modifier by modifier
