package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** Obfuscated spelling used by MediaUiComponents: the modifier Modifier.clickable(interactionSource, indication = null, onClick). */
class vu(onClick: () -> Unit, interactionSource: MutableInteractionSource) :
    Modifier by Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
