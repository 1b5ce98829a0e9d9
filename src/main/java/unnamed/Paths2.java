package unnamed;

import androidx.compose.ui.node.ComposeUiNode;

/** The Layout node's constructor under the name SeriesScreenKt reads. */
public final class Paths2 {
    public static final NodeFactory nodeFactory = new NodeFactory(ComposeUiNode.Companion.getConstructor());

    private Paths2() {
    }
}
