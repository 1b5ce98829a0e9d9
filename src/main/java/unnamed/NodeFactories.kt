@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.ui.node.ComposeUiNode

/** The factory of Compose's layout nodes, under the compiled guide's name. */
object NodeFactories {
    @JvmField val LAYOUT_NODE = NodeFactory(ComposeUiNode.Constructor)
}
