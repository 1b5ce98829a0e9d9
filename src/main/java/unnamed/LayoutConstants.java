package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function2;

/** Compose's alignments and the setters of a Layout node's update block, under the names SeriesScreenKt reads. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class LayoutConstants {
    public static final BoxAlignment topStart = new BoxAlignment(Alignment.Companion.getTopStart());
    public static final BoxAlignment centerEnd = new BoxAlignment(Alignment.Companion.getCenterEnd());
    public static final VerticalAlignment top = new VerticalAlignment(Alignment.Companion.getTop());
    public static final VerticalAlignment centerVertically = new VerticalAlignment(Alignment.Companion.getCenterVertically());
    public static final HorizontalAlignment start = new HorizontalAlignment(Alignment.Companion.getStart());
    public static final NodeSetter setMeasurePolicy = new NodeSetter((Function2) ComposeUiNode.Companion.getSetMeasurePolicy());
    public static final NodeSetter setLocalMap = new NodeSetter((Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    public static final NodeSetter setKeyHash = new NodeSetter((Function2) ComposeUiNode.Companion.getSetCompositeKeyHash());
    public static final ModifierSetter setModifier = new ModifierSetter(ComposeUiNode.Companion.getSetModifier());

    private LayoutConstants() {
    }
}
