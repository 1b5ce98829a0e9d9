/*
 * Draws a lazy list item by index for kind 2 and for every other kind in the switch. Kind 2 emits
 * a 92-wide column holding a centered box with the channel tile, an optional check badge over the
 * tile, and the channel name below. It finds the check state by scanning the Selections list for a
 * channel with the same type and id. It applies the theme in extra only when the channel equals
 * the first element of the list held by the selection state. Other kinds draw a channel row with
 * an event callback and an edit action. Nodes are emitted by hand: each startNode is closed by
 * endGroup(true) in reverse nesting order, and each replaceable group by endGroup(false).
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

/**
 * The item layouts of IndexedRenderer that no screen of the build shows yet: kind 2 (the selectable channel
 * tiles with their check mark) and the default branch (the editable channel rows). Kinds 0 and 1 (the
 * category sidebar and the channel rows of the channels screen) are in the build.
 */
public final class IndexedRenderer implements Composable {
    /**
     * Builds the kind 2 renderer: source is the Selections list scanned for check marks, selection
     * the state whose list's first element is current, and extra the theme for that current
     * channel.
     */
    public IndexedRenderer(List list, Selections selections, State state, Theme base0) {
        this.kind = 2;
        this.items = list;
        this.source = selections;
        this.selection = state;
        this.extra = base0;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3, Object object4) {
        // The empty sentinel marks a slot never filled, so the handlers below are created on first
        // composition.
        Empty empty = Sentinels.EMPTY;
        switch (this.kind) {
            case 2: {
                Scope scope = (Scope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changed = ((Number) object4).intValue();
                Selections selections = (Selections) this.source;
                int dirty = changed;
                // Mask 6 records whether the scope changed (4) or not (2), and mask 48 does the
                // same for the index with 32 or 16.
                if ((changed & 6) == 0) {
                    dirty = changed | (!composer.changed(scope) ? 2 : 4);
                }
                if ((changed & 48) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                if (!composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ChannelInfo info = (ChannelInfo) this.items.get(index);
                composer.startReplaceableGroup(-1587703550);
                // Whether the channel is already among the selections
                boolean checked = false;
                // A channel is checked when some selection has the same type and an equal id; the
                // scan stops at the first match and is skipped for an empty list. Example:
                // selection (type 1, "x") against info (type 2, "x") leaves checked false.
                if (!selections.isEmpty()) {
                    ListIterator iterator = selections.listIterator();
                    while (iterator.hasNext()) {
                        ChannelInfo candidate = (ChannelInfo) iterator.next();
                        if (candidate.type == info.type && Compare.areEqual(candidate.id, info.id)) {
                            checked = true;
                            break;
                        }
                    }
                }
                List value = (List) this.selection.getValue();
                // A null list in the state is treated as empty, and then no channel is current.
                boolean current = Compare.areEqual(Collections2.firstOrNull(value == null ? EmptyList.INSTANCE : value), info);
                Modifier base = Modifier.INSTANCE;
                LayoutModifier columnModifier = Sizes.width(base, 92.0f);
                ColumnMeasurePolicy columnPolicy = Layout2.columnPolicy(Arrangements.TOP, Motion.CENTER_HORIZONTAL, composer, 0);
                // The compound key hash is taken before startNode and stored on the node through
                // the key-hash setter.
                int columnKeyHash = Long.hashCode(composer.compoundKey);
                LocalMap columnLocals = composer.currentLocals();
                LayoutModifier columnMaterialized = Insets.materialize(composer, columnModifier);
                composer.startNode();
                NodeConstructor factory = Paths2.NODE_FACTORY;
                // While inserting, a new node is created from the factory; otherwise the node
                // already at this position is reused and the setters only update it.
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeSetter setPolicy = Motion.SET_POLICY;
                // The column sets policy, locals and key hash before Strings.apply and the
                // modifier after it; the box and badge keep the order policy, locals, key hash,
                // then modifier.
                Strings.set(setPolicy, composer, columnPolicy);
                NodeSetter setLocals = Motion.SET_LOCALS;
                Strings.set(setLocals, composer, columnLocals);
                Integer columnKey = columnKeyHash;
                NodeSetter setKeyHash = Motion.SET_KEY_HASH;
                Strings.set(setKeyHash, composer, columnKey);
                Strings.apply(composer);
                ModifierSetter setModifier = Motion.SET_MODIFIER;
                Strings.set(setModifier, composer, columnMaterialized);
                BoxAlignment center = Motion.CENTER;
                MeasurePolicy boxPolicy = Boxes.measurePolicy(center, false);
                int boxKeyHash = Long.hashCode(composer.compoundKey);
                LocalMap boxLocals = composer.currentLocals();
                LayoutModifier boxMaterialized = Insets.materialize(composer, base);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Strings.set(setPolicy, composer, boxPolicy);
                Strings.set(setLocals, composer, boxLocals);
                NodeUpdates.setCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer);
                Strings.set(setModifier, composer, boxMaterialized);
                // Only the current channel's tile gets the theme from extra.
                Theme theme = current ? (Theme) this.extra : null;
                Object noop = composer.rememberedValue();
                // This slot has no key, so one Nothing.HANDLER instance is passed on every
                // recomposition.
                if (noop == empty) {
                    noop = Nothing.HANDLER;
                    composer.updateRememberedValue(noop);
                }
                Producer onFocus = (Producer) noop;
                // The toggle is rebuilt when checked flips or info changes, so it captures the
                // checked value it was drawn with; selections is not part of the key.
                boolean invalid = composer.changed(checked) | composer.changedInstance(info);
                Object toggle = composer.rememberedValue();
                if (invalid || toggle == empty) {
                    toggle = new SelectionToggle(checked, selections, info);
                    composer.updateRememberedValue(toggle);
                }
                ChannelTiles.tile(info, theme, onFocus, (Producer) toggle, null, composer, 392, 16);
                // The badge and empty branches use different group keys, and the empty branch
                // still opens and closes a group so the slot order stays the same either way.
                if (checked) {
                    composer.startReplaceableGroup(-1184370226);
                    // The badge's modifier pads the base by 6, draws the accent background with a
                    // 12 rounding, then applies paddingXY with 7 and 2.
                    LayoutModifier badgeModifier = Insets.paddingXY(
                            Ui.background(Insets.padding(base, 6.0f), MediaUiComponents.accentColor(), Dp.rounded(12.0f)),
                            7.0f, 2.0f);
                    MeasurePolicy badgePolicy = Boxes.measurePolicy(center, false);
                    int badgeKeyHash = Long.hashCode(composer.compoundKey);
                    LocalMap badgeLocals = composer.currentLocals();
                    LayoutModifier badgeMaterialized = Insets.materialize(composer, badgeModifier);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Strings.set(setPolicy, composer, badgePolicy);
                    Strings.set(setLocals, composer, badgeLocals);
                    NodeUpdates.setCompositeKeyHash(badgeKeyHash, composer, setKeyHash, composer);
                    Strings.set(setModifier, composer, badgeMaterialized);
                    Texts.text("\u2713", null, Fonts.DEFAULT_COLOR, Preconditions.textSize(13), TextStyle.STRONG, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 1597830, 0, 262058);
                    // Closes the badge node and then its replaceable group.
                    composer.endGroup(true);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceableGroup(1939481403);
                    composer.endGroup(false);
                }
                // Closes the box that holds the tile and badge.
                composer.endGroup(true);
                String name = info.name;
                // Checked channels show their name in the accent color; the others use the base
                // color at 0.85 alpha.
                long color = checked ? MediaUiComponents.accentColor() : Fonts.withAlpha(0.85f, Fonts.BASE_COLOR);
                long textSize = Preconditions.textSize(10);
                Texts.text(name, Insets.paddingWithDefaults(base, 0.0f, 5.0f, 0.0f, 0.0f, 13), color, textSize, null, 0L, null,
                        0L, 2, false, 1, 0, null, composer, 24624, 24960, 241640);
                // Closes the column node, then the item group opened after the skip check.
                composer.endGroup(true);
                composer.endGroup(false);
                return Unit.INSTANCE;
            }
            default: {
                Scope scope = (Scope) object;
                int index = ((Number) object2).intValue();
                Composer composer = (Composer) object3;
                int changed = ((Number) object4).intValue();
                // extra must hold a Channel for this branch and source a State, as the edit action
                // below casts it.
                Channel channel = (Channel) this.extra;
                int dirty = changed;
                if ((changed & 6) == 0) {
                    dirty = changed | (!composer.changed(scope) ? 2 : 4);
                }
                if ((changed & 48) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                if (!composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ChannelInfo info = (ChannelInfo) this.items.get(index);
                composer.startReplaceableGroup(-1840557124);
                // The event callback depends on the channel alone; the edit action is keyed on
                // channel and info and captures both states as they are when it is built.
                boolean invalid = composer.changedInstance(channel);
                Object callback = composer.rememberedValue();
                if (invalid || callback == empty) {
                    callback = new ChannelCallback(channel, (byte) 2);
                    composer.updateRememberedValue(callback);
                }
                Producer onEvent = (Producer) callback;
                boolean invalid2 = composer.changedInstance(channel) | composer.changedInstance(info);
                Object editAction = composer.rememberedValue();
                if (invalid2 || editAction == empty) {
                    editAction = new ChannelEditAction(info, channel, this.selection, (State) this.source);
                    composer.updateRememberedValue(editAction);
                }
                ChannelRows.row(info, onEvent, (Lambda) editAction, composer, 8);
                composer.endGroup(false);
                return Unit.INSTANCE;
            }
        }
    }
}
