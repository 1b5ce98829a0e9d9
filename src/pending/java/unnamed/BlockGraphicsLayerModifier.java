/*
 * Layout modifier node that measures its child with the given constraints, reports the child's own
 * size and places it through a PlacementBlock. When drawing it clips to a shape. The shape and the
 * clip flag come from the layer state's cache when one exists. Otherwise block is run into one
 * shared GraphicsRecorder and its results are read back.
 */
package unnamed;

public final class BlockGraphicsLayerModifier extends Node implements MeasureModifier, DrawModifier {
    public Producer block;

    public BlockGraphicsLayerModifier(Producer block) {
        this.block = block;
    }

    @Override
    public final boolean isCacheable() {
        // isCacheable and requiresRemeasure both return false.
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long constraints) {
        Placeable placeable = measurable.measure(constraints);
        int width = placeable.width;
        int height = placeable.height;
        return measureScope.layout(width, height, Alignment.EMPTY, new PlacementBlock(placeable, this, (byte) 6));
    }

    @Override
    public final boolean requiresRemeasure() {
        return false;
    }

    @Override
    public final void draw(DrawScope drawScope) {
        Rect rect;
        boolean clip;
        LayerState layerState = NodeUtils.requireLayerState(this, 2);
        if (layerState.hasCachedLayer) {
            rect = layerState.cachedShape;
            clip = layerState.cachedClip;
        } else {
            // One static GraphicsRecorder is reused for every draw. It is reset before each reuse
            // so that values set by an earlier block do not carry into this one.
            GraphicsRecorder reusableGraphicsLayerScope = GraphicsCache.reusableScope;
            if (reusableGraphicsLayerScope == null) {
                reusableGraphicsLayerScope = new GraphicsRecorder();
                GraphicsCache.reusableScope = reusableGraphicsLayerScope;
            } else {
                reusableGraphicsLayerScope.reset();
            }
            reusableGraphicsLayerScope.density = layerState.layoutNode.density;
            reusableGraphicsLayerScope.size = Layout2.toSize(layerState.measuredSize);

            // The block runs in a snapshot taken from the current one. The finally restores that
            // snapshot and its read observer even when the block throws.
            StateSnapshot currentSnapshot = ComposeUtils2.currentSnapshot();
            Producer previousReadObserver;
            if (currentSnapshot != null) {
                previousReadObserver = currentSnapshot.getReadObserver();
            } else {
                previousReadObserver = null;
            }

            StateSnapshot applyMutableSnapshot = ComposeUtils2.takeOrCreateSnapshot(currentSnapshot);
            try {
                this.block.invoke(reusableGraphicsLayerScope);
            } finally {
                ComposeUtils2.restoreSnapshot(currentSnapshot, applyMutableSnapshot, previousReadObserver);
            }
            // shape and clip are read immediately after the block, while the shared scope still
            // holds this node's values.
            rect = reusableGraphicsLayerScope.shape;
            clip = reusableGraphicsLayerScope.clip;
        }
        // When clip is false this node draws nothing and returns.
        if (! clip) { return; }
        Drawing.applyClip(drawScope, rect);
    }

    @Override
    public final String toString() {
        return "BlockGraphicsLayerModifier(block=" + this.block + ')';
    }
}
