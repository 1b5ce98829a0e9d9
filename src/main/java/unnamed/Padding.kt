package unnamed

import androidx.compose.ui.Modifier

/**
 * A Compose Modifier under the name SeriesScreenKt gives its modifier values: the modifier it holds,
 * handed on as it is (equal when the modifiers are equal).
 */
open class Padding(@JvmField val modifier: Modifier) : Modifier by modifier {
    override fun equals(other: Any?): Boolean = other is Padding && other.modifier == modifier

    override fun hashCode(): Int = modifier.hashCode()
}
