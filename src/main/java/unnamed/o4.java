package unnamed;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Obfuscated spellings used by MediaUiComponents: alignments and the ComposeUiNode setters that a
 * Layout node's update block hands to {@link w21#P}.
 */
public final class o4 {
    /** Alignment.TopStart */
    public static final Alignment k = Alignment.Companion.getTopStart();
    /** Alignment.Top */
    public static final Alignment.Vertical t = Alignment.Companion.getTop();
    /** ComposeUiNode.SetMeasurePolicy */
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> G = ComposeUiNode.Companion.getSetMeasurePolicy();
    /** ComposeUiNode.SetResolvedCompositionLocals */
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> F = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /** ComposeUiNode.SetCompositeKeyHash */
    public static final Function2<ComposeUiNode, Integer, Unit> H = ComposeUiNode.Companion.getSetCompositeKeyHash();
    /** ComposeUiNode.SetModifier */
    public static final Function2<ComposeUiNode, Modifier, Unit> E = ComposeUiNode.Companion.getSetModifier();

    private o4() {
    }
}
