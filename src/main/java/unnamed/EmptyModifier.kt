package unnamed

import androidx.compose.ui.Modifier

/** The empty modifier, as the compiled guide starts its chains. */
object EmptyModifier {
    @JvmField val INSTANCE = UiModifier(Modifier)
}
