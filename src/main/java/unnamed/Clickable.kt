package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** The modifier Modifier.clickable(interactionSource, indication = null, onClick). */
class Clickable(onClick: () -> Unit, interactionSource: MutableInteractionSource) :
    Modifier by Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
