@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode

/** The compiled guide's names for a layout node's setters and the alignments it lays out with. */
object LayoutDefaults {
    @JvmField val SET_MODIFIER: SelectorLambda = NodeSetterOf(ComposeUiNode.SetModifier)
    @JvmField val SET_KEY_HASH: NodeSetter = NodeSetterOf(ComposeUiNode.SetCompositeKeyHash)
    @JvmField val SET_LOCALS: NodeSetter = NodeSetterOf(ComposeUiNode.SetResolvedCompositionLocals)
    @JvmField val SET_MEASURE_POLICY: NodeSetter = NodeSetterOf(ComposeUiNode.SetMeasurePolicy)
    @JvmField val TOP_START = BoxAlignment(Alignment.TopStart)
    @JvmField val START: Alignment.Horizontal = Alignment.Start
}

/** One of ComposeUiNode's setters, under the compiled guide's setter types. */
private class NodeSetterOf<T>(private val setter: ComposeUiNode.(T) -> Unit) : NodeSetter, SelectorLambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(node: Any?, value: Any?): Any {
        setter(node as ComposeUiNode, value as T)
        return Unit
    }
}
