/*
 * Holds one measured lazy-layout item: its placeables, its sizes and the offset assigned during
 * layout. The constructor takes the tallest placeable as the cross-axis size and the given size as
 * the main size, and packs both into one long. setOffsets, called directly or through place,
 * records the position and mirrors it for right-to-left layout. It must run before placeItems,
 * which draws every placeable at that offset shifted by spacing, because measureFlags stays
 * Integer.MIN_VALUE until then.
 */
package unnamed;

import java.util.List;

public final class LazyMeasuredItem implements LazyItemInfo {

    public final int index;

    public final Object key;

    public final List placeables;

    public final int size;

    public final long spacing;

    public final LayoutDirection layoutDirection;

    public final Object parentData;

    public final SyncStore itemProvider;

    public final int maxSize;

    public final int minOffset;

    public final int measuredSize;

    public final int mainSize;

    public final int beforeContentPadding;

    public final int afterContentPadding;

    public final long packedPosition;

    public long positionOffset;

    public final int crossAxisSize;

    public int measureFlags;

    public boolean placementDone;

    public int crossSpan;

    public int mainSpan;

    public LazyMeasuredItem(int index, Object key, int size, int measuredSize,
                            LayoutDirection layoutDirection,
                            int minOffset, int maxSize, List placeables, long spacing,
                            Object parentData, SyncStore itemProvider, long packedPosition,
                            int beforeContentPadding, int afterContentPadding) {
        this.index = index;
        this.key = key;
        this.size = size;
        this.layoutDirection = layoutDirection;
        this.placeables = placeables;
        this.spacing = spacing;
        this.parentData = parentData;
        this.itemProvider = itemProvider;
        this.beforeContentPadding = beforeContentPadding;
        this.afterContentPadding = afterContentPadding;
        // Integer.MIN_VALUE marks the item as not yet positioned; setOffsets replaces it with the
        // main-axis layout size.
        this.measureFlags = Integer.MIN_VALUE;
        // The cross-axis size is the largest placeable height, or 0 when there are no placeables.
        int max = 0;
        int count = placeables.size();
        for (int i = 0; i < count; i++) {
            max = Math.max(max, ((Placeable) placeables.get(i)).height);
        }
        this.maxSize = max;
        this.measuredSize = measuredSize;
        this.crossAxisSize = this.maxSize;
        this.mainSize = this.size;
        this.minOffset = 0;
        // Packs the main size into the high 32 bits and the cross size into the low 32 bits.
        this.packedPosition = (long) this.mainSize << 32 | this.crossAxisSize & 4294967295L;
        this.positionOffset = 0L;
        // A value of -1 in both spans means no span was given; place passes -1 as well.
        this.mainSpan = -1;
        this.crossSpan = -1;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public int getMinOffset() {
        return minOffset;
    }

    @Override
    public long getOffset(int index) {
        return positionOffset;
    }

    @Override
    public int getAfterContentPadding() {
        return afterContentPadding;
    }

    @Override
    public int getBeforeContentPadding() {
        return beforeContentPadding;
    }

    @Override
    public int getCrossAxisSize() {
        return crossAxisSize;
    }

    @Override
    public int getMeasuredSize() {
        return measuredSize;
    }

    @Override
    public int getSize() {
        return mainSize;
    }

    @Override
    public void markPlacementDone() {
        placementDone = true;
    }

    @Override
    public List getPlaceables() {
        return placeables;
    }

    @Override
    public void place(int crossStart, int mainStart, int crossAxisLayoutSize, int mainAxisLayoutSize) {
        setOffsets(crossStart, mainStart, crossAxisLayoutSize, mainAxisLayoutSize, -1, -1);
    }

    /**
     * Sum of the cross-axis size and the measured size, e.g. 40 + 120 = 160.
     */
    public int getTotalSize() {
        return crossAxisSize + measuredSize;
    }

    public void placeItems(PlacementScope scope) {
        // Placing before setOffsets only reports through Logger; the loop still runs, using the
        // zero offset.
        if (measureFlags == Integer.MIN_VALUE) {
            Logger.report("position() should be called first");
        }
        List placeables = this.placeables;
        int count = placeables.size();
        for (int i = 0; i < count; i++) {
            Placeable placeable = (Placeable) placeables.get(i);
            int maxSize = placeable.height;
            long offset = this.positionOffset;
            SyncStore itemProvider = this.itemProvider;
            // The item provider is updated with each placeable's index and the item key before
            // that placeable is placed.
            itemProvider.update(i, key);
            long position = IntOffsetUtils.plus(offset, spacing);
            PlacementScope.place(scope, placeable, position);
        }
    }

    public void setOffsets(int crossStart, int mainStart, int crossAxisLayoutSize, int mainAxisLayoutSize, int mainSpan, int crossSpan) {
        measureFlags = mainAxisLayoutSize;
        // In right-to-left layout the main start is mirrored. With a layout size of 1000, a start
        // of 100 and a size of 200, the item starts at 1000 - 100 - 200 = 700.
        if (layoutDirection == LayoutDirection.Rtl) {
            mainStart = ((mainAxisLayoutSize - mainStart) - this.size);
        }
        // The mask on crossStart stops a negative value, sign-extended to long, from overwriting
        // the main start held in the high 32 bits.
        positionOffset = ((long)
                mainStart << 32 | crossStart & 4294967295L);
        this.mainSpan = mainSpan;
        this.crossSpan = crossSpan;
    }
}
