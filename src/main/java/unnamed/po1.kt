package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource

/** Obfuscated spelling used by MediaUiComponents: a MutableInteractionSource(). */
class po1 : MutableInteractionSource by MutableInteractionSource()
