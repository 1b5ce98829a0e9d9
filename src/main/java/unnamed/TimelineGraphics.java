/*
 * Composable body, run with a constraints scope, a Composer and change flags, that draws a
 * horizontal timeline. It emits a column whose first child is a 20 dp row of six time labels and
 * whose second child is a full-size box holding a lazy list and a 2 dp vertical marker. Labels and
 * marker share one scale, slotWidth, where one slot stands for 60 time units after a 150 dp left
 * margin. The list content object is remembered and rebuilt only when its keyed inputs change.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.List;
import java.util.Set;

public final class TimelineGraphics implements TriFunction {
  /**
   * Captured inputs. minTime anchors the first label and, with maxTime, places the marker. The
   * rest reach the list only through TimelineListContent, and of those only observations,
   * alphaAnimation, x$delegate, timeRange and maxSlots key its rebuild.
   */
  public final long $minTime;
  public final List $observations;
  public final Set $alphaAnimation;
  public final AppComponents $x$delegate;
  public final long $timeRange;
  public final int $maxSlots;
  public final long $maxTime;
  public final SnapshotStateMap $progress;
  public final Theme $height;
  public final ValueHolder $playSession;
  public final ValueHolder $speed$delegate;
  public final ValueHolder $sheetIndex$delegate;

  public TimelineGraphics(long $minTime, List $observations, Set $alphaAnimation, AppComponents $x$delegate, long $timeRange, int $maxSlots, long $maxTime, SnapshotStateMap $progress, Theme $height, ValueHolder $playSession, ValueHolder $speed$delegate, ValueHolder $sheetIndex$delegate) {
    this.$minTime = $minTime;
    this.$observations = $observations;
    this.$alphaAnimation = $alphaAnimation;
    this.$x$delegate = $x$delegate;
    this.$timeRange = $timeRange;
    this.$maxSlots = $maxSlots;
    this.$maxTime = $maxTime;
    this.$progress = $progress;
    this.$height = $height;
    this.$playSession = $playSession;
    this.$speed$delegate = $speed$delegate;
    this.$sheetIndex$delegate = $sheetIndex$delegate;
  }

  @Override
  public final Object invoke(Object o, Object o1, Object o2) {
    SelectorLambda setModifier = LayoutDefaults.SET_MODIFIER;
    NodeSetter setKeyHash = LayoutDefaults.SET_KEY_HASH;
    NodeSetter setLocals = LayoutDefaults.SET_LOCALS;
    NodeSetter setMeasurePolicy = LayoutDefaults.SET_MEASURE_POLICY;
    ConstraintsScope scope = (ConstraintsScope) o;
    Composer composer = (Composer) o1;
    int changed = (Integer) o2;
    BoxAlignment topStart = LayoutDefaults.TOP_START;
    // Bits 1-2 hold the scope's change state. When the caller left it undecided (0), the scope is
    // compared here and marked 4 if it changed or 2 if it is the same.
    if ((changed & 6) == 0) {
      changed |= (composer.changed(scope) ? 4 : 2);
    }

    // With the scope marked same (2), bit 0x10 set and bit 0 clear, the masked value equals 18 and
    // shouldExecute may skip. A changed scope (4) leaves the 2 bit clear, so the values differ and
    // execution is requested. A skipped body jumps to the group end.
    if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
      // Horizontal scale: 180 slots span scope.maxWidth() minus a 150 dp left margin. With
      // maxWidth 510, slotWidth is 2.
      float slotWidth = (scope.maxWidth() - 150.0F) / 180.0F;

      // outer column
      ColumnMeasurePolicy columnPolicy = ColumnPolicies.measurePolicy(Arrangements.TOP, LayoutDefaults.START, composer, 0);
      int columnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
      CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
      UiModifier root = EmptyModifier.INSTANCE;
      UiModifier columnModifier = UiFactory.materialize(composer, root);
      // Every layout node here follows one order: start it, create it on first insertion or reuse
      // the existing node on recomposition, then apply measure policy, locals, key hash and
      // modifier. The node stays open, so nodes emitted next become its children until the
      // matching endNode.
      composer.startNode();
      NodeFactory nodeFactory = NodeFactories.LAYOUT_NODE;
      if (composer.getInserting()) {
        composer.createNode(nodeFactory);
      } else {
        composer.useNode();
      }
      Updaters.set(setMeasurePolicy, composer, columnPolicy);
      Updaters.set(setLocals, composer, columnLocals);
      KeyHashHelper.setKeyHash(columnKeyHash, composer, setKeyHash, composer);
      Updaters.set(setModifier, composer, columnModifier);

      // row of time labels
      UiModifier labelRowSize = Sizes.height(Sizes.fillMaxWidth(root, 1.0F), 20.0F);
      BoxPolicy labelBoxPolicy = Boxes.boxPolicy(topStart, false);
      int labelKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
      CompositionLocalMap labelLocals = composer.getCurrentCompositionLocalMap();
      UiModifier labelModifier = UiFactory.materialize(composer, labelRowSize);
      composer.startNode();
      if (composer.getInserting()) {
        composer.createNode(nodeFactory);
      } else {
        composer.useNode();
      }
      Updaters.set(setMeasurePolicy, composer, labelBoxPolicy);
      Updaters.set(setLocals, composer, labelLocals);
      KeyHashHelper.setKeyHash(labelKeyHash, composer, setKeyHash, composer);
      Updaters.set(setModifier, composer, labelModifier);
      // A replace group with a fixed key brackets the loop's text calls.
      composer.startReplaceGroup(1994657819);
      long minTime = this.$minTime;
      // Labels are 30 slots (1800 time units) apart. With slotWidth 2, slot 3 shows minTime + 5400
      // at x = 3 * 30 * 2 + 150 = 330.
      for (int slot = 0; slot < 6; slot++) {
        String label = TimeFormat.format(minTime + slot * 1800);
        long textColor = Colors.TEXT;
        long fontSize = TextUnits.sp(10);
        TextViews.text(label, Offsets.offsetX(slot * 30 * slotWidth + 150.0F), textColor, fontSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0,
            262120);
      }
      composer.endReplaceGroup();
      // Closes the label row, so the list box below becomes the column's second child.
      composer.endNode();

      // list area with the current time marker
      UiModifier listSize = Sizes.fillMaxSize(root, 1.0F);
      BoxPolicy listBoxPolicy = Boxes.boxPolicy(topStart, false);
      int listKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
      CompositionLocalMap listLocals = composer.getCurrentCompositionLocalMap();
      UiModifier listModifier = UiFactory.materialize(composer, listSize);
      composer.startNode();
      if (composer.getInserting()) {
        composer.createNode(nodeFactory);
      } else {
        composer.useNode();
      }
      Updaters.set(setMeasurePolicy, composer, listBoxPolicy);
      Updaters.set(setLocals, composer, listLocals);
      KeyHashHelper.setKeyHash(listKeyHash, composer, setKeyHash, composer);
      Updaters.set(setModifier, composer, listModifier);
      PaddingSpec padding = UiFactory.paddingValues(120.0F, 7);
      List observations = this.$observations;
      boolean observationsChanged = composer.changedInstance(observations);
      Set alphaAnimation = this.$alphaAnimation;
      // Non-short-circuit | runs every changed call on each pass, because the composer matches
      // these comparisons to stored values by call position.
      boolean cacheChanged = observationsChanged | composer.changedInstance(alphaAnimation);
      AppComponents xDelegate = this.$x$delegate;
      boolean delegateChanged = cacheChanged | composer.changedInstance(xDelegate) | composer.changed(minTime);
      long timeRange = this.$timeRange;
      boolean scaleChanged = delegateChanged | composer.changed(timeRange) | composer.changed(slotWidth);
      int maxSlots = this.$maxSlots;
      boolean invalid = scaleChanged | composer.changed(maxSlots) | composer.changed(this.$maxTime);
      Object content = composer.rememberedValue();
      long maxTime = this.$maxTime;
      // The content is rebuilt only when one of the inputs compared above changed. A new
      // progress, height or delegate holder alone keeps the remembered content.
      if (invalid || content == ComposerSentinel.EMPTY) {
        content = new TimelineListContent(observations, alphaAnimation, xDelegate, $progress, $height, minTime, timeRange, maxTime, slotWidth, maxSlots, this.$playSession, $speed$delegate, $sheetIndex$delegate);
        composer.updateRememberedValue(content);
      }
      ComposeHelpers.lazyList(null, null, padding, null, null, null, false, null, (Producer) content, composer, 384, 507);
      // The marker is emitted after the list inside the same box, at the x for maxTime. With
      // maxTime - minTime = 3600 and slotWidth 2, x = 3600 / 60 * 2 + 150 = 270.
      Boxes.box(Backgrounds.background(Sizes.fillMaxHeight(Sizes.width(Offsets.offsetX((maxTime - minTime) / 60.0F * slotWidth + 150.0F), 2.0F), 1.0F), ColorUtils.withAlpha(0.85F, Colors.MARKER), UiFactory.RECTANGLE), composer, 0);
      // These two calls close the list box and then the outer column, pairing with the two
      // startNode calls still open.
      composer.endNode();
      composer.endNode();
    } else {
      composer.skipToGroupEnd();
    }
    return UnitValue.INSTANCE;
  }
}
