/*
 * Draws one row of a lazy list for the given index, with the layout chosen by the kind byte fixed
 * at construction. Kind 0 draws a category entry. It is marked selected when its id equals the
 * string in the selection state, and it gets the theme in extra when it equals the first element
 * of the list in the source state. Kind 1 draws a 76-high channel row whose click, long-click and
 * item actions are built from the channel, the source list and the index. Both kinds merge the
 * caller's change flags with their own checks and skip the row when nothing changed. They cache
 * handlers in remembered slots so each handler is rebuilt only when its key inputs change.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import java.util.List;
import java.util.ListIterator;

public final class IndexedRenderer
implements Composable {
    public final byte kind;
    public final List items;
    public final Object extra;
    public final Object source;
    public final State selection;

    /**
     * Builds a kind 1 renderer: extra holds the channel and source the list that the kind 1 branch
     * casts back and captures in its click action.
     */
    public IndexedRenderer(List list, Channel channel, List list2, State state) {
        this.kind = 1;
        this.items = list;
        this.extra = channel;
        this.source = list2;
        this.selection = state;
    }

    /**
     * The caller picks the kind; for kind 0 the source must be a State holding a list or null and
     * extra a Theme, because that branch casts them so.
     */
    public IndexedRenderer(List list, Object extra, State state, State source, byte kind) {
        this.kind = kind;
        this.items = list;
        this.extra = extra;
        this.selection = state;
        this.source = source;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        // The composer's empty sentinel marks a remembered slot never filled, so every cached
        // handler below is created on first composition.
        Object empty = Composer.Companion.getEmpty();
        switch (this.kind) {
            case 0: {
                LazyItemScope scope = (LazyItemScope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changed = ((Number) object4).intValue();
                // Dirty bits for the scope and the index arguments
                int dirty = changed;
                // Mask 6 holds the scope's change state; when the caller left it unset the
                // composer is asked and 4 (changed) or 2 (same) is stored.
                if ((changed & 6) == 0) {
                    dirty = (!composer.changed(scope) ? 2 : 4) | changed;
                }
                // Mask 48 does the same for the index, with 32 for changed and 16 for same.
                if ((changed & 48) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                // The masked flags are compared with 146 (bits 2, 16 and 128 set, bit 0 clear).
                // Example: changed 0 with scope and index both unchanged gives dirty 18, and 18 &
                // 147 is 18, not 146, so that comparison reports a change.
                if (!composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The index comes from the lazy list and must lie within items, or List.get
                // throws.
                Category category = (Category) this.items.get(index);
                // The group opened here must be closed by endReplaceableGroup before the return
                // below; the early skip returns before opening it.
                composer.startReplaceableGroup(-931603687);
                // Intrinsics.areEqual also matches two nulls, so a category with a null id is
                // selected while the state holds null.
                boolean selected = Intrinsics.areEqual(category.id, (String) this.selection.getValue());
                Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                // Only the category instance keys this handler, so a new selection state object
                // alone does not rebuild it.
                boolean invalid = composer.changedInstance(category);
                Object clickHandler = composer.rememberedValue();
                if (invalid || clickHandler == empty) {
                    clickHandler = new Handler2(category, this.selection, (byte) 0);
                    composer.updateRememberedValue(clickHandler);
                }
                Lambda onClick = (Lambda) clickHandler;
                boolean invalid2 = composer.changedInstance(category);
                // Each rememberedValue call reads the next slot in turn, so the click and
                // long-click slots must keep this order on every recomposition.
                Object longClickHandler = composer.rememberedValue();
                if (invalid2 || longClickHandler == empty) {
                    longClickHandler = new Handler2(category, this.selection, (byte) 1);
                    composer.updateRememberedValue(longClickHandler);
                }
                Lambda onLongClick = (Lambda) longClickHandler;
                List value = (List) ((State) this.source).getValue();
                // With a null or empty source list the comparison is against null; otherwise only
                // the category equal to the list's first element gets the theme.
                Theme theme = category.equals(value != null ? (Category) CollectionsKt.firstOrNull(value) : null) ? (Theme) this.extra : null;
                MediaUiComponents.item(modifier, onClick, onLongClick, null, theme, Dp.rounded(8.0f), 0L, 0.0f,
                        Lambdas.composable(-1998938118, new CategoryContent(category, selected, (byte) 0), composer),
                        composer, 100663302, 200);
                composer.endReplaceableGroup();
                return Unit.INSTANCE;
            }
            case 1: {
                LazyItemScope scope = (LazyItemScope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changed = ((Number) object4).intValue();
                List list = (List) this.source;
                Channel channel = (Channel) this.extra;
                int dirty = changed;
                if ((changed & 6) == 0) {
                    dirty = (!composer.changed(scope) ? 2 : 4) | changed;
                }
                if ((changed & 48) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                if (!composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ChannelInfo info = (ChannelInfo) this.items.get(index);
                composer.startReplaceableGroup(-52443333);
                Modifier modifier = Sizes.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 76.0f);
                // The index counts as changed when dirty already holds 32, or when (dirty & 112) ^
                // 48 exceeds 32 and the composer reports a change. Example: dirty & 112 = 16 gives
                // 32, not above 32 and not equal to 32, so the index counts as unchanged.
                boolean invalid = composer.changedInstance(channel) | composer.changedInstance(list)
                        | (((dirty & 112) ^ 48) > 32 && composer.changed(index) || (dirty & 48) == 32);
                Object indexAction = composer.rememberedValue();
                if (invalid || indexAction == empty) {
                    // Keying on the channel, the list and the index stops a reused slot from
                    // keeping a click bound to an earlier index.
                    indexAction = new ChannelIndexAction(channel, list, index);
                    composer.updateRememberedValue(indexAction);
                }
                Lambda onClick = (Lambda) indexAction;
                boolean invalid2 = composer.changedInstance(info);
                Object stateAction = composer.rememberedValue();
                if (invalid2 || stateAction == empty) {
                    // Only info keys this action; the selection state it captures is the one
                    // current when it was built.
                    stateAction = new ChannelStateAction(info, this.selection, (byte) 0);
                    composer.updateRememberedValue(stateAction);
                }
                Lambda onLongClick = (Lambda) stateAction;
                boolean invalid3 = composer.changedInstance(channel) | composer.changedInstance(info);
                Object itemAction = composer.rememberedValue();
                if (invalid3 || itemAction == empty) {
                    itemAction = new ChannelItemAction(channel, info, (byte) 0);
                    composer.updateRememberedValue(itemAction);
                }
                // Unlike kind 0, this row passes a third handler and no theme or shape.
                MediaUiComponents.item(modifier, onClick, onLongClick, (Lambda) itemAction, null, null, 0L, 0.0f,
                        Lambdas.composable(-1353120789, new ChannelContent(info, (byte) 0), composer),
                        composer, 100663302, 240);
                composer.endReplaceableGroup();
                return Unit.INSTANCE;
            }
            default:
                // Kind 2 and the default branch wait under src/pending.
                throw new IllegalStateException("IndexedRenderer kind " + this.kind);
        }
    }
}
