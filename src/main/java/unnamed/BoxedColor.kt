package unnamed

/**
 * A boxed Compose Color: [value] is its packed value (Color.value as a Long). MediaUiComponents.selectedColor
 * holds one of these (or null).
 */
data class BoxedColor(@JvmField val value: Long)
