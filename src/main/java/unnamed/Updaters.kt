@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

/** Updater.set on the layout node being emitted, under the compiled guide's name (as [w21.P]). */
object Updaters {
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: Composer, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        Updater<ComposeUiNode>(composer).set(value, setter as Function2<ComposeUiNode, Any?, Unit>)
    }
}
