/*
 * Exposes Compose's alignments and a layout node's setters as static fields, each wrapped in the
 * small type its readers expect. The top-start alignment and three node setters are the same
 * objects as LayoutDefaults' fields; the other alignments come straight from Alignment.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.node.ComposeUiNode;

/** Compose's alignments and the setters of a Layout node's update block, under the names SeriesScreenKt reads. */
public final class LayoutConstants {
    public static final BoxAlignment topStart = LayoutDefaults.TOP_START;
    public static final BoxAlignment centerEnd = new BoxAlignment(Alignment.Companion.getCenterEnd());
    public static final VerticalAlignment top = new VerticalAlignment(Alignment.Companion.getTop());
    public static final VerticalAlignment centerVertically = new VerticalAlignment(Alignment.Companion.getCenterVertically());
    public static final HorizontalAlignment start = new HorizontalAlignment(Alignment.Companion.getStart());
    public static final NodeSetter setMeasurePolicy = LayoutDefaults.SET_MEASURE_POLICY;
    public static final NodeSetter setLocalMap = LayoutDefaults.SET_LOCALS;
    public static final NodeSetter setKeyHash = LayoutDefaults.SET_KEY_HASH;
    /**
     * Unlike the other setters, the modifier setter is wrapped here from ComposeUiNode rather than
     * taken from LayoutDefaults' SET_MODIFIER.
     */
    public static final ModifierSetter setModifier = new ModifierSetter(ComposeUiNode.Companion.getSetModifier());

    private LayoutConstants() {
    }
}
