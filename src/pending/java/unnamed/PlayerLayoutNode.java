/*
 * Acts as the innermost layout coordinator of a node. It measures the node's children with the
 * node's measure policy, places itself, answers intrinsic size and alignment line queries, and
 * sends hit tests to placed children from last to first. A preview delegate is made at
 * construction when the node has a lookahead root, or later by ensureDelegate; when present, it
 * answers alignment lines. The static block builds a shared paint in the highlight colour with
 * stroke width 1.
 */
package unnamed;

public final class PlayerLayoutNode extends LayerState {

    public final TailNode nodeState;

    public PreviewDelegate layoutDelegate;


    public PlayerLayoutNode(Paths2 layoutNode) {
        super(layoutNode);
        nodeState = new TailNode();
        nodeState.kindSet = 0;
        nodeState.coordinator = this;
        this.layoutDelegate = layoutNode.lookaheadRoot != null ? new PreviewDelegate(this) : null;
    }

    @Override
    public final void ensureDelegate() {
        if (layoutDelegate == null) {
            layoutDelegate = new PreviewDelegate(this);
        }
    }

    @Override
    public final DelegateBase getLayoutDelegate() {
        return layoutDelegate;
    }

    @Override
    public final int minIntrinsicWidth(int i) {
        // All four intrinsic queries take the same path: the policy from the node's theme measures
        // the owner's children through its outer coordinator for the given size.
        Theme coordinator = node.getTheme();
        SizePolicy policy = coordinator.getStateValue();
        Paths2 owner = (Paths2) coordinator.layoutNode;
        return policy.minIntrinsicWidth((LayerState) owner.nodeChain.outerCoordinator, owner.childMeasurables(), i);
    }

    @Override
    public final ChainNode getNodeState() {
        return nodeState;
    }

    @Override
    public final int maxIntrinsicWidth(int i) {
        Theme coordinator = node.getTheme();
        SizePolicy policy = coordinator.getStateValue();
        Paths2 owner = (Paths2) coordinator.layoutNode;
        return policy.maxIntrinsicWidth((LayerState) owner.nodeChain.outerCoordinator, owner.childMeasurables(), i);
    }

    @Override
    public final int minIntrinsicHeight(int i) {
        Theme coordinator = node.getTheme();
        SizePolicy policy = coordinator.getStateValue();
        Paths2 owner = (Paths2) coordinator.layoutNode;
        return policy.minIntrinsicHeight((LayerState) owner.nodeChain.outerCoordinator, owner.childMeasurables(), i);
    }

    @Override
    public final void dispatchChildren(HitTester tester, long position, HitResultList result, int pointerType, boolean inLayer) {
        Paths2 node = this.node;
        // Children are tested only if the tester accepts this node and the position is inside the
        // layer bounds, or near enough for pointer type 1. Such nearby hits pass inLayer as false.
        boolean accepts = tester.acceptsChildren(node);
        boolean hitChildren = false;
        if (accepts) {
            if (!withinLayerBounds(position)) {
                // Touch input outside the bounds still counts when its distance to the touch target is finite
                if (pointerType == 1
                        && (Float.floatToRawIntBits(distanceInTouchTarget(position, touchTargetSize())) & 0x7fffffff) < 2139095040) {
                    inLayer = false;
                    hitChildren = true;
                }
            } else {
                hitChildren = true;
            }
        }
        if (hitChildren) {
            int depth = result.depth;
            ObjectVector children = node.sortedChildren();
            Object[] content = children.content;
            // Children are visited from the end of the sorted list back to the start. The walk
            // stops at the first direct hit inside the layer that is not in expanded bounds,
            // unless the tester lets the hit pass on to siblings.
            for (int index = children.size - 1; index >= 0; index--) {
                Paths2 child = (Paths2) content[index];
                if (child.isPlaced()) {
                    tester.hitTestChild(child, position, result, pointerType, inLayer);
                    long distance = result.bestDistance();
                    if (LayoutMath.distance(distance) < 0.0F
                            && LayoutMath.isInLayer(distance)
                            && !LayoutMath.isInExpandedBounds(distance)
                            && !tester.passesToSiblings(result, child)) {
                        break;
                    }
                }
            }
            // Restores the depth so the hit-test list is back at the level it had before the
            // children were tested.
            result.depth = depth;
            return;
        }
    }

    @Override
    public final Placeable seekTo(long j) {
        setConstraints(j);
        Paths2 node = this.node;
        ObjectVector children = node.childrenVector();
        Object[] content = children.content;
        int size = children.size;
        // Marks every child as unused before measuring, so only children the policy measures in
        // this pass are recorded as used.
        for (int i = 0; i < size; i++) {
            ((Paths2) content[i]).layoutInfo.measureDelegate.usage = ParentUsage.NotUsed;
        }
        // Passes this coordinator, the child measurables and the constraints to the node's measure
        // policy. It stores the result and returns this coordinator as the placeable.
        setMeasureResult(node.measurePolicy.measure(this, node.childMeasurables(), j));
        onMeasured();
        return this;
    }

    @Override
    public final int maxIntrinsicHeight(int i) {
        Theme coordinator = node.getTheme();
        SizePolicy policy = coordinator.getStateValue();
        Paths2 owner = (Paths2) coordinator.layoutNode;
        return policy.maxIntrinsicHeight((LayerState) owner.nodeChain.outerCoordinator, owner.childMeasurables(), i);
    }

    @Override
    public final void drawLayer(long j, float f, Producer producer) {
        placeSelf(j, f, producer);

        // During a shallow placement the measure delegate is not told the node was placed.
        if (shallowPlacing) {
            return;
        }
        node.layoutInfo.measureDelegate.onNodePlaced();
    }

    @Override
    public final int getAlignmentLine(BaseDispatcher line) {
        PreviewDelegate delegate = layoutDelegate;
        if (delegate != null) {
            return delegate.getAlignmentLine(line);
        } else {
            MeasureDelegate measureDelegate = node.layoutInfo.measureDelegate;
            LayoutPhase phase = measureDelegate.owner.phase;
            AlignmentState alignment = measureDelegate.alignment;

            // Without a delegate, this records whether the line is needed during measure or during
            // layout. During measuring, a dirty alignment also schedules layout for the node and
            // its children.
            if (phase == LayoutPhase.Measuring) {
                alignment.usedInMeasure = true;
                if (alignment.dirty) {
                    measureDelegate.layoutPending = true;
                    measureDelegate.layoutPendingForChildren = true;
                }
            } else {
                alignment.usedInLayout = true;
            }

            CoordinatorBase inner = measureDelegate.innerCoordinator();
            boolean placing = inner.placingForAlignment;
            // Lays out the children with placingForAlignment set, then restores the previous value
            // rather than clearing it, so an outer caller that had set it keeps it set.
            inner.placingForAlignment = true;
            measureDelegate.layoutChildren();
            inner.placingForAlignment = placing;

            Integer measured = (Integer) alignment.lastValues.get(line);
            if (measured != null) {
                return measured;
            }
            // Integer.MIN_VALUE is returned when no child reported this line.
            return Integer.MIN_VALUE;
        }
    }

    static {
        PaintHandle paint = LayoutMath.createPaint();
        int unusedColor = Colors.defaultValue;
        paint.setColor(Colors.highlight);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(1);
        defaultPaint = paint;
    }

    public static final PaintHandle defaultPaint;
}
