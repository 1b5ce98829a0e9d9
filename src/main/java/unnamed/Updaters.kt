@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

/**
 * Updater.set on the layout node being emitted, and the reconcile step Layout runs before setting the modifier.
 * ComposeUiNode is @PublishedApi internal, which Compose's own inline Layout reaches from the caller's code; hence the suppression.
 */
object Updaters {
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: Composer, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        Updater<ComposeUiNode>(composer).set(value, setter as Function2<ComposeUiNode, Any?, Unit>)
    }
    @JvmStatic fun reconcile(composer: Composer) {
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
    }
}
