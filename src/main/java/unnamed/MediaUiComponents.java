/*
 * Shared Compose UI pieces: colour constants and two observable states (selectedColor,
 * familyLabel) feed currentColor(), which the header, divider and theme wrapper read during
 * composition, so those call sites pick up a new selection when they next recompose. Each
 * composable opens a restart group and folds $changed into a $dirty mask from composer change
 * checks. It runs its body only when shouldExecute allows, otherwise skips to the group end, and
 * after endRestartGroup registers a restart object holding its arguments. Layout nodes are emitted
 * by one fixed sequence: measure policy, key hash and locals read, node created or reused,
 * updaters applied, reconcile, modifier set, children, endNode. replaceImageSize is a plain string
 * helper that does not touch composition.
 */
package unnamed;

import kotlin.text.StringsKt;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * UI composables partagés.
 */
public abstract class MediaUiComponents {

    /** Couleur par défaut de currentColor(). */
    public static final long colorLight     = ColorUtils.color(4293439563L);

    /**
     * Passed by AppThemeWrapper in the scheme slot between DarkColors.onTertiaryContainer and
     * DarkColors.onBackground.
     */
    public static final long colorDark      = ColorUtils.color(4278716427L);

    public static final long colorAccent    = ColorUtils.color(4293212219L);

    /** Blanc à 65 % d'opacité. */
    public static final long colorMuted     = ColorUtils.withAlpha(0.65F, ColorUtils.WHITE);

    /** Fond des tags. */
    public static final long colorHighlight = ColorUtils.color(4280163878L);


    // ════════════════════════════════════════════════════════════════════
    // Selected color holder
    // ════════════════════════════════════════════════════════════════════

    /** Holds the user-selected color. null = colorLight is used. */
    public static final MutableState<BoxedColor> selectedColor = Assertions.stateOf(null);

    /** Family name shown by showFamilyHeader. */
    public static final MutableState<String> familyLabel = Assertions.stateOf("");

    /**
     * Returns the currently selected color, or
     * the default [colorLight] if none has been selected yet.
     */
    public static long currentColor() {
        // The holder must contain null or a BoxedColor; any other value fails this cast.
        BoxedColor sel = (BoxedColor) selectedColor.getValue();
        // Only null falls back: a stored BoxedColor is returned even when its value equals
        // colorLight, and clearing the holder to null restores colorLight.
        return sel != null ? sel.value : colorLight;
    }

    /** Replaces the size segment of a TMDB image URL with targetSize. */
    public static final String replaceImageSize(final String imageUrl, final String targetSize) {
        // Null in, null out; a URL without the matched prefix comes back unchanged, since
        // replaceAll then finds nothing to replace.
        if (imageUrl == null) return null;
        // Group 1 keeps the host and "/t/p/" prefix, and "[^/]+/" takes the single segment after
        // it, so ".../t/p/w500/x.jpg" with targetSize "original" gives ".../t/p/original/x.jpg".
        // The pattern is compiled again on every call.
        Pattern regex = Pattern.compile("(image\\.tmdb\\.org/t/p/)[^/]+/");
        // targetSize is spliced into a replacement string, so Matcher.replaceAll reads a '$' or
        // '\' in it as a group reference or an escape, not as literal text.
        final String replacement = "$1" + targetSize + "/";
        return regex.matcher(imageUrl).replaceAll(replacement);
    }



    /**
     * Emits a box filled with colorHighlight on the given modifier. When label is not blank, label
     * is handed to Images.asyncImage as its first argument and drawn inside the box. isDark
     * selects Fit with 14 of padding, or Crop with none. Bit 8 of $default marks isDark as
     * defaulted, and the body then treats it as false.
     */
    public static final void InfoTag(final String label, final String color, Modifier modifier, boolean isDark, Composer $composer, final int $changed, final int $default) {
        $composer = $composer.startRestartGroup(-1886279302);
        // label and color are always compared, whatever the caller's bits say; each writes 4 or 32
        // when changed and 2 or 16 when not.
        int $dirty = $changed | ($composer.changed(label) ? 4 : 2) | ($composer.changed(color) ? 32 : 16);
        if (($changed & 384) == 0) $dirty |= $composer.changed(modifier) ? 256 : 128;
        // A defaulted isDark writes 3072 to its slot, setting both the 2048 and 1024 bits, so the
        // skip test never sees that slot as unchanged.
        if (($default & 8) != 0) $dirty |= 3072;
        else if (($changed & 3072) == 0) $dirty |= $composer.changed(isDark) ? 2048 : 1024;
        // 1171 keeps bit 0 plus the middle bit of each of the four three-bit slots (2, 16, 128,
        // 1024); the test is false only when those four bits are set and bit 0 is clear, i.e. when
        // every changed check took its smaller code.
        if ($composer.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            // Resolved only after the decision to run, so the restart object below still receives
            // the caller's value and the original $default.
            if (($default & 8) != 0) isDark = false;
            final long bg = colorHighlight;
            // Background is applied on the caller's modifier, so any size or padding the caller
            // gave it also bounds the filled area.
            Modifier background = Backgrounds.background(modifier, bg, UiFactory.RECTANGLE);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            // Read before the node is opened and written into it at the key-hash updater; the same
            // order recurs in every node-emitting composable here.
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, background);
            $composer.startReusableNode();
            // On first composition a new node is built; on later passes the existing node at this
            // position is reused and only updated.
            if ($composer.getInserting()) $composer.createNode(ComposeUiNode.Companion.getConstructor());
            else $composer.useNode();
            Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), $composer, measurePolicy);
            Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), $composer, localMap);
            Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer, compositeKeyHash);
            // Sits between the key hash and the modifier update; the same order is kept in every
            // node-emitting composable here.
            Updaters.reconcile($composer);
            Updaters.set(ComposeUiNode.Companion.getSetModifier(), $composer, materialized);
            // Both branches open a group with their own key and close it with endReplaceGroup(), so the
            // call sequence has the same shape whichever branch runs.
            if (label != null && !StringsKt.isBlank(label)) {
                $composer.startReplaceGroup(349496623);
                // Example: isDark true gives Fit plus 14 of padding on every side; false gives
                // Crop filling the whole box with no padding.
                final ContentScale tintContent = isDark ? ContentScale.Companion.getFit() : ContentScale.Companion.getCrop();
                Modifier padding = Modifier.Companion;
                // In the false branch the empty Modifier is appended, which leaves fillMaxSize
                // unchanged.
                padding = SizeKt.fillMaxSize(padding, 1.0F).then(isDark ? Spacing.padding(padding, 14.0F) : padding);
                // Forwards label's three change bits from the lowest slot of $dirty, and 48 for
                // the null second argument.
                Images.asyncImage(label, null, padding, tintContent, $composer, $dirty & 14 | 48);
                $composer.endReplaceGroup();
            } else {
                // An empty group with its own key, so toggling label between blank and non-blank
                // replaces the image group instead of misaligning the slots after it.
                $composer.startReplaceGroup(349863074);
                $composer.endReplaceGroup();
            }
            // Closes the node opened by startReusableNode; skipping it would nest later siblings
            // inside this box.
            $composer.endNode();
        } else $composer.skipToGroupEnd();
        // Null when nothing in the body read observable state; otherwise the stored lambda replays
        // this call with the original $changed and $default, so defaults resolve the same way
        // again.
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new InfoTagRestart(label, color, modifier, isDark, $changed, $default));
        }
    }

    /** Small text on a rounded colored background. */
    public static final void drawCaptionText(final String text, final long bgColor, final long textColor, Modifier modifier, Composer $composer, final int $changed) {
        // textColor and modifier are never compared. The mask's 128 and 1024 bits can come only
        // from the caller's $changed, because no check here writes them.
        $composer = $composer.startRestartGroup(1538575198);
        int $dirty = $changed | ($composer.changed(text) ? 4 : 2) | ($composer.changed(bgColor) ? 32 : 16);
        if ($composer.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            $composer.startDefaults();
            // With bit 0 of $changed set and defaults still valid, the composer skips within the
            // defaults group; no default values are computed in either case.
            if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) $composer.skipToGroupEnd();
            $composer.endDefaults();
            // The modifier is clipped to 3-radius rounded corners, filled with bgColor, then
            // padded by 5.0F and 2.0F so the text sits inside the coloured area; the text is 9 sp,
            // bold, with 0.5 sp letter spacing. $dirty & 14 forwards only text's change bits.
            Texts.text(text, Spacing.padding(Backgrounds.background(ClipKt.clip(modifier, CornerShapes.rounded(3.0F)), bgColor, UiFactory.RECTANGLE), 5.0F, 2.0F), textColor, Values.sp(9), TextWeight.bold, Values.spOf(0.5), null, 0L, 0, false, 0, 0, null, $composer, $dirty & 14 | 0x6186180, 0, 261800);
        } else $composer.skipToGroupEnd();
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new CaptionTextRestart(text, bgColor, textColor, modifier, $changed));
        }
    }

    /**
     * Emits a top-aligned row with two 15 sp, 3 sp-spaced texts: "FAMILLE" in currentColor() at
     * extra-light weight, then familyLabel in upper case, white and bold. Both states are read
     * during composition.
     */
    public static final void showFamilyHeader(Modifier modifier, Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(719195641);
        // ORing 6 sets both bits of the first slot, so the modifier is never compared and only bit
        // 0 of $changed can make the test below false.
        int $dirty = $changed | 6;
        Modifier restartModifier;
        if ($composer.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), $composer, 0);
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier defaultModifier = Modifier.Companion;
            // The row's node is given Modifier.Companion, not the modifier parameter.
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, defaultModifier);
            $composer.startReusableNode();
            if ($composer.getInserting()) $composer.createNode(ComposeUiNode.Companion.getConstructor());
            else $composer.useNode();
            Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), $composer, measurePolicy);
            Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), $composer, localMap);
            Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer, compositeKeyHash);
            Updaters.reconcile($composer);
            Updaters.set(ComposeUiNode.Companion.getSetModifier(), $composer, materialized);
            // The two strings differ only by a trailing space, picked by the same StringsKt.isBlank test on
            // the label that the next text shows.
            Texts.text(StringsKt.isBlank((String) familyLabel.getValue()) ? "FAMILLE" : "FAMILLE ", null, currentColor(), Values.sp(15), TextWeight.extraLight, Values.sp(3), null, 0L, 0, false, 0, 0, null, $composer, 102260736, 0, 261802);
            // Locale.ROOT keeps the upper-casing independent of the device language, for instance
            // for the Turkish dotted i. An empty label yields an empty second text.
            String value = ((String) familyLabel.getValue()).toUpperCase(Locale.ROOT);
            Texts.text(value, null, ColorUtils.WHITE, Values.sp(15), TextWeight.bold, Values.sp(3), null, 0L, 0, false, 0, 0, null, $composer, 102261120, 0, 261802);
            $composer.endNode();
            // The restart object receives Modifier.Companion after a run and the caller's modifier
            // after a skip.
            restartModifier = defaultModifier;
        } else {
            $composer.skipToGroupEnd();
            restartModifier = modifier;
        }
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ModifierOnlyRestart(restartModifier, $changed, (byte) 0));
        }
    }

    /**
     * Focusable, clickable box whose look follows one remembered Boolean flag, false at first.
     * When the flag is true the chip animates to 1.08 scale, gets zIndex 1 and gets a border of
     * the given elevation and colour; when false it returns to 1.0 with a zero-width transparent
     * border. content receives the BoxScope and the current flag. Bits 4, 8, 16, 32, 64 and 128 of
     * $default mark onDoubleClick, onLongClick, theme, shape, color and elevation as defaulted.
     */
    public static final void AnimatedChip(Modifier modifier, final Function0<Unit> onClick, final Function0<Unit> onDoubleClick, final Function0<Unit> onLongClick, final FocusRequester theme, final Shape bgShadapebrush, final long color, final float elevation, final Function4<BoxScope, Boolean, Composer, Integer, Unit> content, Composer $composer, int $changed, final int $default) {
        $composer = $composer.startRestartGroup(-429495919);
        int $dirty = $changed;
        if (($changed & 6) == 0) $dirty |= $composer.changed(modifier) ? 4 : 2;
        if (($changed & 48) == 0) $dirty |= $composer.changedInstance(onClick) ? 32 : 16;
        // A defaulted onDoubleClick writes 384 to its slot, which the doubleClickChanged check
        // below reads as not 256.
        if (($default & 4) != 0) $dirty |= 384;
        else if (($changed & 384) == 0) $dirty |= $composer.changedInstance(onDoubleClick) ? 256 : 128;
        Function0<Unit> longClick = onLongClick;
        if (($default & 8) != 0) $dirty |= 3072;
        else if (($changed & 3072) == 0) $dirty |= $composer.changedInstance(longClick) ? 2048 : 1024;
        FocusRequester themeValue = theme;
        // The theme slot uses 8192 and 16384; 24576 when defaulted.
        if (($default & 16) != 0) $dirty |= 24576;
        else if (($changed & 24576) == 0) $dirty |= $composer.changed(themeValue) ? 16384 : 8192;
        Shape shape = bgShadapebrush;
        // A defaulted shape always takes the lower code 65536, even when changed(shape) would return
        // true.
        if (($changed & 196608) == 0) $dirty |= ($default & 32) == 0 && $composer.changed(shape) ? 131072 : 65536;
        long bg = color;
        // Colour slot bits 19–21: 524288 unchanged, 1048576 changed, both set when defaulted.
        if (($default & 64) != 0) $dirty |= 1572864;
        else if (($changed & 1572864) == 0) $dirty |= $composer.changed(bg) ? 1048576 : 524288;
        float shadowSize = elevation;
        if (($default & 128) != 0) $dirty |= 12582912;
        else if (($changed & 12582912) == 0) $dirty |= $composer.changed(shadowSize) ? 8388608 : 4194304;
        final Function4<BoxScope, Boolean, Composer, Integer, Unit> scope = content;
        // content is checked by instance, so a new lambda object counts as changed even when its
        // code is the same.
        if (($changed & 100663296) == 0) $dirty |= $composer.changedInstance(scope) ? 67108864 : 33554432;
        Function0<Unit> doubleClick;
        // Same test as in InfoTag, widened to bit 0 plus the middle bit of all nine slots.
        if ($composer.shouldExecute(($dirty & 0x2492493) != 38347922, $dirty & 1)) {
            $composer.startDefaults();
            Object empty = Composer.Companion.getEmpty();
            // The skipping path keeps the caller's onDoubleClick, and for a defaulted shape it
            // clears the shape slot (0x70000) as the normal path does.
            if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
                doubleClick = onDoubleClick;
                if (($default & 32) != 0) $dirty = $dirty & ~0x70000;
            } else {
                if (($default & 4) != 0) {
                    Object rememberedClick = $composer.rememberedValue();
                    if (rememberedClick == empty) {
                        // The default double-click handler is a NoAction stored in the slot table,
                        // so the same instance is used on every later pass.
                        rememberedClick = new NoAction((byte) 15);
                        $composer.updateRememberedValue(rememberedClick);
                    }
                    doubleClick = (Function0<Unit>) rememberedClick;
                } else {
                    doubleClick = onDoubleClick;
                }
                // Defaults: no long-click handler, no theme, shape CornerShapes.rounded(8.0F), colour ColorUtils.WHITE,
                // elevation 2.5F; the double-click handler is created once and then reused.
                if (($default & 8) != 0) longClick = null;
                if (($default & 16) != 0) themeValue = null;
                if (($default & 32) != 0) {
                    shape = CornerShapes.rounded(8.0F);
                    // Clears the shape slot so a defaulted shape never reads as changed.
                    $dirty = $dirty & ~0x70000;
                }
                if (($default & 64) != 0) bg = ColorUtils.WHITE;
                if (($default & 128) != 0) shadowSize = 2.5F;
            }
            $composer.endDefaults();
            Object rememberedState = $composer.rememberedValue();
            if (rememberedState == empty) {
                // The chip flag is kept in a remembered state created false on the first pass.
                // Every visual change below, and the content's second argument, reads it.
                rememberedState = Assertions.stateOf(Boolean.FALSE);
                $composer.updateRememberedValue(rememberedState);
            }
            final State chipHapticTriggered = (MutableState) rememberedState;
            Object rememberedTheme = $composer.rememberedValue();
            // Takes the remembered slot, or, when that is empty, whatever
            // ComposeHelpers.createTheme returns for this composer.
            final FocusRequester chipTheme = (FocusRequester) (rememberedTheme == empty ? ComposeHelpers.createTheme($composer) : rememberedTheme);
            // Example: the flag turning true animates the target from 1.0 to 1.08 over 160 ms,
            // with no delay and fast-out-slow-in easing; "scale" is the animation's label.
            final State scale$delegate = AnimateAsStateKt.animateFloatAsState(((Boolean) chipHapticTriggered.getValue()).booleanValue() ? 1.08F : 1.0F, AnimationSpecKt.tween(160, 0, EasingKt.getFastOutSlowInEasing()), 0.0F, "scale", null, $composer, 3072, 20);
            final float f = ((Boolean) chipHapticTriggered.getValue()).booleanValue() ? 1.0F : 0.0F;
            // zIndex 1 while the flag is true lets the enlarged chip draw over its siblings in the
            // same parent.
            Modifier modifier2 = modifier.then(ZIndexModifierKt.zIndex(Modifier.Companion, f));
            boolean scaleChanged = $composer.changed(scale$delegate);
            Object scaleProducer = $composer.rememberedValue();
            // The layer producer holds the State object rather than its value, so it is rebuilt
            // only when a different State is returned, not on every animation frame.
            if (scaleChanged || scaleProducer == empty) {
                scaleProducer = new ChipScaleLayer(scale$delegate, (byte) 0);
                $composer.updateRememberedValue(scaleProducer);
            }
            modifier2 = GraphicsLayerModifierKt.graphicsLayer(modifier2, (Function1<Object, Unit>) scaleProducer);
            Modifier base = Modifier.Companion;
            // The caller's requester, if any, is attached first and chipTheme after it; a null
            // theme appends the empty Modifier.
            modifier2 = FocusRequesterModifierKt.focusRequester(modifier2.then(themeValue != null ? FocusRequesterModifierKt.focusRequester(base, themeValue) : base), chipTheme);
            // True only when the onDoubleClick slot holds 256, the code written when
            // changedInstance(onDoubleClick) returned true; a defaulted click holds 384, so the producer is then
            // built only on the first pass.
            boolean doubleClickChanged = ($dirty & 896) == 256;
            Object clickProducer = $composer.rememberedValue();
            if (doubleClickChanged || clickProducer == empty) {
                // Built from chipTheme, the resolved doubleClick and the chip flag, and attached
                // through onFocusChanged on the next step.
                clickProducer = new ChipFocusBlock(chipTheme, doubleClick, chipHapticTriggered, (byte) 3);
                $composer.updateRememberedValue(clickProducer);
            }
            final Function0<Unit> lambda = longClick;
            // A key handler is added only when a long-click action exists; with null the empty
            // Modifier is appended.
            modifier2 = FocusChangedModifierKt.onFocusChanged(modifier2, (Function1<Object, Unit>) clickProducer).then(lambda != null ? KeyInputModifierKt.onKeyEvent(base, new ChipLongClickKey(lambda, (byte) 0)) : base);
            Object rememberedSource = $composer.rememberedValue();
            if (rememberedSource == empty) {
                // Created once and remembered, so Clickable sees the same interaction source
                // across recompositions.
                rememberedSource = InteractionSourceKt.MutableInteractionSource();
                $composer.updateRememberedValue(rememberedSource);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedSource;
            // Clickable is applied before the clip, and the clip then uses the resolved shape.
            Modifier clipped = ClipKt.clip(modifier2.then(new Clickable(onClick, interactionSource)), shape);
            // Elevation and colour come from the arguments only while the flag is set; otherwise
            // the shadow is 0 with ColorUtils.TRANSPARENT.
            final float shadowSize2 = ((Boolean) chipHapticTriggered.getValue()).booleanValue() ? shadowSize : 0.0F;
            long shadowColor = ((Boolean) chipHapticTriggered.getValue()).booleanValue() ? bg : ColorUtils.TRANSPARENT;
            SolidBrush shadowBrush = new SolidBrush(shadowColor);
            // Border receives the width, the brush and the same shape as the clip.
            Modifier withElevation = clipped.then(new Border(shadowSize2, shadowBrush, shape));
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, withElevation);
            $composer.startReusableNode();
            if ($composer.getInserting()) $composer.createNode(ComposeUiNode.Companion.getConstructor());
            else $composer.useNode();
            Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), $composer, measurePolicy);
            Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), $composer, localMap);
            Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer, compositeKeyHash);
            Updaters.reconcile($composer);
            Updaters.set(ComposeUiNode.Companion.getSetModifier(), $composer, materialized);
            Boolean pressed = (Boolean) chipHapticTriggered.getValue();
            // Moves the content slot (bits 24–26) down to bits 6–8 and sets both bits of slot 0.
            // Example: a changed content gives 67108864 >> 18 = 256, so 6 | 256 = 262.
            Integer contentChanged = 6 | ($dirty >> 18 & 896);
            scope.invoke(BoxScopeInstance.INSTANCE, pressed, $composer, contentChanged);
            $composer.endNode();
        } else {
            $composer.skipToGroupEnd();
            doubleClick = onDoubleClick;
        }
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            // The restart object gets the resolved longClick, themeValue, shape, bg and shadowSize
            // but the original $changed and $default. After a skip these are the caller's own
            // arguments.
            restartScope.updateScope(new AnimatedChipRestart(modifier, onClick, doubleClick, longClick, themeValue, shape, bg, shadowSize, scope, $changed, $default));
        }
    }

    /**
     * The compiled lists' card: {@link #AnimatedChip} with the item's {@link Theme} (the focus requester it
     * takes, or null). The third action runs when the card gets the focus, the fourth on a long OK.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final void item(Modifier modifier, Function0<Unit> onClick, Function0<Unit> onFocus, Function0<Unit> onLongClick, Theme theme, Shape shape, long color, float elevation, Function4 content, Composer $composer, int $changed, int $default) {
        // A null theme becomes a null requester, which AnimatedChip treats the same as a defaulted
        // theme slot.
        AnimatedChip(modifier, onClick, onFocus, onLongClick, theme != null ? theme.requester : null, shape, color, elevation, content, $composer, $changed, $default);
    }

    /**
     * Emits a box filled with 25% white on the caller's modifier. Inside it is a full-size box
     * drawn with currentColor() through a layer built from alpha. Both arguments are always
     * compared, writing 4 or 2 and 32 or 16.
     */
    public static final void ColoredDivider(final float alpha, Modifier modifier, Composer $composer, final int $changed) {
        $composer = $composer.startRestartGroup(413643192);
        int $dirty = $changed | ($composer.changed(alpha) ? 4 : 2) | ($composer.changed(modifier) ? 32 : 16);
        // Mask 19 is bit 0 plus the middle bits 2 and 16 of the two slots; 18 means both compared
        // unchanged.
        if ($composer.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {
            long color = ColorUtils.withAlpha(0.25F, ColorUtils.WHITE);
            Shape rectangle = UiFactory.RECTANGLE;
            Modifier modifier2 = Backgrounds.background(modifier, color, rectangle);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier2);
            $composer.startReusableNode();
            if ($composer.getInserting()) $composer.createNode(ComposeUiNode.Companion.getConstructor());
            else $composer.useNode();
            Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), $composer, measurePolicy);
            Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), $composer, localMap);
            Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer, compositeKeyHash);
            Updaters.reconcile($composer);
            Updaters.set(ComposeUiNode.Companion.getSetModifier(), $composer, materialized);
            Modifier fullWidth = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // True only when changed(alpha) returned true; the DividerFillLayer producer is rebuilt then or on the
            // first pass, and is reused otherwise.
            boolean alphaChanged = ($dirty & 14) == 4;
            Object producer = $composer.rememberedValue();
            if (alphaChanged || producer == Composer.Companion.getEmpty()) {
                // The layer producer captures alpha by value, which is why a changed alpha needs a
                // new producer.
                producer = new DividerFillLayer(alpha);
                $composer.updateRememberedValue(producer);
            }
            Modifier layered = GraphicsLayerModifierKt.graphicsLayer(fullWidth, (Function1<Object, Unit>) producer);
            // currentColor() is read here during composition, so a change in selectedColor reaches
            // this inner box when the divider recomposes.
            Boxes.box(Backgrounds.background(layered, currentColor(), rectangle), $composer, 0);
            $composer.endNode();
        } else $composer.skipToGroupEnd();
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            // The restart object replays with the caller's alpha, modifier and $changed.
            restartScope.updateScope(new ColoredDividerRestart(alpha, modifier, $changed, (byte) 0));
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // App theme wrapper
    // ════════════════════════════════════════════════════════════════════

    /**
     * Wraps content in a color scheme built around currentColor().
     */
    public static final void AppThemeWrapper(final Function2<Composer, Integer, Unit> content, Composer $composer, final int $changed) {
        // No change check is made on content, so whether the body runs depends only on the
        // caller's $changed bits.
        $composer = $composer.startRestartGroup(-754399982);
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // Read once per run and passed to PackedColorScheme twice, as its first argument and
            // its twentieth.
            final long brandColor = currentColor();
            final long highlightTransparent = ColorUtils.color(4279637533L);

            // The scheme is built from 48 positional colours, so swapping two neighbours silently
            // moves a colour to another role. The only entries not taken from DarkColors are
            // brandColor (twice), colorDark (14th) and highlightTransparent (16th).
            PackedColorScheme values = new PackedColorScheme(
                    brandColor, DarkColors.onPrimary,
                    DarkColors.primaryContainer, DarkColors.onPrimaryContainer,
                    DarkColors.inversePrimary, DarkColors.secondary,
                    DarkColors.onSecondary, DarkColors.secondaryContainer,
                    DarkColors.onSecondaryContainer, DarkColors.tertiary,
                    DarkColors.onTertiary, DarkColors.tertiaryContainer,
                    DarkColors.onTertiaryContainer, MediaUiComponents.colorDark,
                    DarkColors.onBackground, highlightTransparent,
                    DarkColors.onSurface, DarkColors.surfaceVariant,
                    DarkColors.onSurfaceVariant, brandColor,
                    DarkColors.inverseSurface, DarkColors.inverseOnSurface,
                    DarkColors.error, DarkColors.onError,
                    DarkColors.errorContainer, DarkColors.onErrorContainer,
                    DarkColors.outline, DarkColors.outlineVariant,
                    DarkColors.scrim, DarkColors.surfaceBright,
                    DarkColors.surfaceDim, DarkColors.surfaceContainer,
                    DarkColors.surfaceContainerHigh, DarkColors.surfaceContainerHighest,
                    DarkColors.surfaceContainerLow, DarkColors.surfaceContainerLowest,
                    DarkColors.primaryFixed, DarkColors.primaryFixedDim,
                    DarkColors.onPrimaryFixed, DarkColors.onPrimaryFixedVariant,
                    DarkColors.secondaryFixed, DarkColors.secondaryFixedDim,
                    DarkColors.onSecondaryFixed, DarkColors.onSecondaryFixedVariant,
                    DarkColors.tertiaryFixed, DarkColors.tertiaryFixedDim,
                    DarkColors.onTertiaryFixed, DarkColors.onTertiaryFixedVariant
            );

            // Passes the built scheme, two nulls, then content, with 3072 as the changed mask.
            Themes.materialTheme(values, null, null, content, $composer, 3072);


        } else {
            $composer.skipToGroupEnd();
        }

        final ScopeUpdateScope endRestart = $composer.endRestartGroup();
        if (endRestart != null) {
            // The restart object replays with the same content and $changed, so the scheme is
            // rebuilt from a fresh currentColor() on each run.
            endRestart.updateScope(new AppThemeWrapperRestart(content, $changed, (byte) 0));
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // Reusable helpers
    // ════════════════════════════════════════════════════════════════════

    /**
     * A small rounded, padded box of height 18 that draws its content
     * on a full-width canvas.
     */
    public static final void ClickableIconBox(Modifier modifier, Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-546350162);
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // The order matters: height 18, then a 4-radius rounded clip, then a 55% black fill,
            // so the fill follows the rounded outline.
            Modifier boxModifier = Backgrounds.background(
                    ClipKt.clip(Sizes.height(modifier, 18.0F), CornerShapes.rounded(4.0F)),
                    ColorUtils.withAlpha(0.55F, ColorUtils.BLACK), UiFactory.RECTANGLE);
            // Padding comes after the background, so the dark fill covers the full 18-high box
            // while the canvas gets the inner area, 3.5 smaller on each side.
            boxModifier = Spacing.padding(boxModifier, 3.5F);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, boxModifier);
            $composer.startReusableNode();
            if ($composer.getInserting()) $composer.createNode(ComposeUiNode.Companion.getConstructor());
            else $composer.useNode();
            Updaters.set(ComposeUiNode.Companion.getSetMeasurePolicy(), $composer, measurePolicy);
            Updaters.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), $composer, localMap);
            Updaters.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer, compositeKeyHash);
            Updaters.reconcile($composer);
            Updaters.set(ComposeUiNode.Companion.getSetModifier(), $composer, materialized);
            Modifier fillMaxWidth = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // Created only on the first pass; no key is checked, so the same IconDrawBlock is reused for the
            // life of this call site.
            Object productValue = $composer.rememberedValue();
            if (productValue == Composer.Companion.getEmpty()) {
                productValue = new IconDrawBlock((byte) 28);
                $composer.updateRememberedValue(productValue);
            }
            // The canvas fills the padded area, and its draw block is the remembered
            // IconDrawBlock.
            CanvasKt.Canvas(fillMaxWidth, (Function1<Object, Unit>) productValue, $composer, 54);

            $composer.endNode();
        } else $composer.skipToGroupEnd();
        final ScopeUpdateScope restartScope = $composer.endRestartGroup();
        if (restartScope != null) {
            // Passes tag 1 where showFamilyHeader passes tag 0 to the same ModifierOnlyRestart
            // class, together with the caller's modifier and $changed.
            restartScope.updateScope(new ModifierOnlyRestart(modifier, $changed, (byte) 1));
        }
    }
}
