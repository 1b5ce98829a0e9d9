/*
 * Draws and drives fast-scroll thumbs for a RecyclerView. setState moves between hidden, visible
 * and dragging: it fades in through showHideAnimator and posts hideRunnable to hide after a delay.
 * The hit tests and computeScrollOffset turn touches on a thumb into scroll distances. The
 * constructor sizes the drawables, hooks the animator listeners and registers this object with the
 * view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class FastScroller {
    /**
     * The STATE and ANIMATION_STATE values share one number space; animationState is compared with
     * STATE_HIDDEN as well.
     */
    public static final int
            STATE_HIDDEN = 0,
            STATE_VISIBLE = 1,
            STATE_DRAGGING = 2,
            ANIMATION_STATE_IN = 1,
            ANIMATION_STATE_OUT = 3,
            HIDE_DELAY_AFTER_VISIBLE_MS = 1500,
            HIDE_DELAY_AFTER_DRAGGING_MS = 1200;

    public static final int[]
            PRESSED_STATE_SET = new int[]{
            android.R.attr.state_pressed
    },
    EMPTY_STATE_SET = new int[]{

    };
    public final StateListDrawable verticalThumbDrawable;
    public final Drawable verticalTrackDrawable;
    public final StateListDrawable horizontalThumbDrawable;
    public final Drawable horizontalTrackDrawable;
    public final int verticalThumbSize;
    public final int verticalTrackSize;
    public final int horizontalThumbSize;
    public final int horizontalTrackSize;

    /**
     * Each holds the start and end pixel of a thumb's travel and is read by computeScrollOffset.
     */
    public final int[] horizontalRange = new int[2], verticalRange = new int[2];
    /**
     * Animated value 0 to 1, passed to AlphaUpdateListener and VisibilityAnimatorListener.
     */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    public final ScrollbarHideTask hideRunnable = new ScrollbarHideTask(this, (byte) 1);
    public int viewWidth = 0, viewHeight = 0, verticalThumbCenterX, verticalThumbWidth, horizontalThumbCenterY, horizontalThumbHeight;
    public float dragOffset, dragPosition;
    public boolean isDragging = false, isHidden = false;
    public byte animationState = 0, state = 0, dragState = 0;
    public final int verticalMargin, horizontalMargin;
    public RecyclerView recyclerView;

    /**
     * Maps a thumb drag to a scroll delta. Example: range [0,100], scrollRange 1000 and viewLength
     * 200 leave 800 to scroll, and dragging from 10 to 30 is 20%, giving 160. At scrollOffset 500
     * the target 660 fits, so 160 is returned. At 700 the target 860 does not fit, so 0 is
     * returned rather than a clamped value.
     */
    public static int computeScrollOffset(
            float oldDragPosition,
            float newDragPosition,
            int[] range,
            int scrollRange,
            int scrollOffset,
            int viewLength) {
        final int scrollableArea = range[1] - range[0];
        if (scrollableArea == 0) {
            return 0;
        }
        final int scrollingLeft = scrollRange - viewLength;
        final float percent = (newDragPosition - oldDragPosition) / scrollableArea;
        final int totalScrollOffset = (int) (percent * scrollingLeft);
        final int absoluteOffset = scrollOffset + totalScrollOffset;
        if (absoluteOffset < scrollingLeft && absoluteOffset >= 0) {
            return totalScrollOffset;
        } else {
            return 0;
        }
    }
    /**
     * True for points in the bottom band, horizontalThumbSize tall, that lie within half of
     * verticalThumbWidth of verticalThumbCenterX.
     */
    public final boolean isPointInVerticalThumb(final float x, final float y) {
        return y >= viewHeight - horizontalThumbSize
                && x >= verticalThumbCenterX - verticalThumbWidth / 2
                && x <= verticalThumbCenterX + verticalThumbWidth / 2;
    }


    public final boolean isPointInHorizontalThumb(float x, float y) {
        Field viewField = ViewFieldCache.reflectedField;
        // In right-to-left layout the band is measured from the left edge, otherwise from the
        // right edge.
        if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return x <= verticalThumbSize
                    && y >= horizontalThumbCenterY - horizontalThumbHeight / 2
                    && y <= horizontalThumbCenterY + horizontalThumbHeight / 2;
        } else {
            return x >= viewWidth - verticalThumbSize
                    && y >= horizontalThumbCenterY - horizontalThumbHeight / 2
                    && y <= horizontalThumbCenterY + horizontalThumbHeight / 2;
        }
    }

    /**
     * state is assigned last, so every test sees the previous state. Leaving dragging schedules a
     * hide after 1200 ms even when the new state is visible. Entering visible from any other state
     * schedules one after 1500 ms, and removeCallbacks first keeps only one pending hide.
     */
    public final void setState(final int newState) {
        if (newState == STATE_DRAGGING && state != STATE_DRAGGING) {
            verticalThumbDrawable.setState(PRESSED_STATE_SET);
            recyclerView.removeCallbacks(hideRunnable);
        }
        if (newState == STATE_HIDDEN) {
            recyclerView.invalidate();
        } else {
            show();
        }

        if (state == STATE_DRAGGING && newState != STATE_DRAGGING) {
            verticalThumbDrawable.setState(EMPTY_STATE_SET);
            recyclerView.removeCallbacks(hideRunnable);
            recyclerView.postDelayed(hideRunnable, HIDE_DELAY_AFTER_DRAGGING_MS);
        } else if (newState == STATE_VISIBLE) {
            recyclerView.removeCallbacks(hideRunnable);
            recyclerView.postDelayed(hideRunnable, HIDE_DELAY_AFTER_VISIBLE_MS);
        }
        state = (byte) newState;
    }


    /**
     * Fading in restarts from the current animated value, so a fade-out in progress is reversed
     * without a jump. Any other state is left alone.
     */
    public final void show() {
        switch (animationState) {
            case ANIMATION_STATE_OUT:
                showHideAnimator.cancel();
                // fall through
            case STATE_HIDDEN:

                animationState = ANIMATION_STATE_IN;
                showHideAnimator.setFloatValues((Float) showHideAnimator.getAnimatedValue(), 1.0f);
                showHideAnimator.setDuration(500);
                showHideAnimator.setStartDelay(0);
                showHideAnimator.start();
                break;
        }
    }

    /**
     * Thickness is the larger of the default and each drawable's intrinsic width, so a drawable
     * reporting -1 falls back to the default. Listeners are attached before registration, so the
     * first fade is already observed.
     */
    public FastScroller(
            RecyclerView recyclerView,
            StateListDrawable verticalThumbDrawable,
            Drawable verticalTrackDrawable,
            StateListDrawable horizontalThumbDrawable,
            Drawable horizontalTrackDrawable,
            int defaultThickness,
            int scrollbarMargin,
            int horizontalScrollbarMargin) {
        final ScrollStateListener scrollStateListener = new ScrollStateListener(this);
        this.verticalThumbDrawable = verticalThumbDrawable;
        this.verticalTrackDrawable = verticalTrackDrawable;
        this.horizontalThumbDrawable = horizontalThumbDrawable;
        this.horizontalTrackDrawable = horizontalTrackDrawable;
        verticalThumbSize = Math.max(defaultThickness, verticalThumbDrawable.getIntrinsicWidth());
        verticalTrackSize = Math.max(defaultThickness, verticalTrackDrawable.getIntrinsicWidth());
        horizontalThumbSize = Math.max(defaultThickness, horizontalThumbDrawable.getIntrinsicWidth());
        horizontalTrackSize = Math.max(defaultThickness, horizontalTrackDrawable.getIntrinsicWidth());
        verticalMargin = scrollbarMargin;
        horizontalMargin = horizontalScrollbarMargin;

        verticalThumbDrawable.setAlpha(255);
        verticalTrackDrawable.setAlpha(255);
        showHideAnimator.addListener(new VisibilityAnimatorListener(this));
        showHideAnimator.addUpdateListener(new AlphaUpdateListener(this));

        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                // Detach from the previous view as item decoration, touch listener and scroll listener.
                ArrayList decorations = this.recyclerView.x;
                RecyclerLayout layout = this.recyclerView.v;
                if (layout != null) {
                    // The assertion runs before any list is changed, so a call made during layout
                    // or scroll fails without detaching anything.
                    layout.assertNotInLayoutOrScroll("Cannot remove item decoration during a scroll  or layout");
                }
                decorations.remove(this);
                // Once no decoration is left, willNotDraw returns to whether over-scroll is
                // disabled.
                if (decorations.isEmpty()) {
                    this.recyclerView.setWillNotDraw(this.recyclerView.getOverScrollMode() == View.OVER_SCROLL_NEVER);
                }
                this.recyclerView.K();
                this.recyclerView.requestLayout();
                this.recyclerView.y.remove(this);
                if (this.recyclerView.z == this) {
                    this.recyclerView.z = null;
                }
                if (this.recyclerView.o0 != null) {
                    this.recyclerView.o0.remove(scrollStateListener);
                }
                this.recyclerView.removeCallbacks(hideRunnable);
            }
            this.recyclerView = recyclerView;
            // Attach to the new view as item decoration, touch listener and scroll listener.
            ArrayList decorations = recyclerView.x;
            RecyclerLayout layout = recyclerView.v;
            if (layout != null) {
                layout.assertNotInLayoutOrScroll("Cannot add item decoration during a scroll  or layout");
            }
            // The first decoration turns drawing back on, so the view's draw pass runs for the
            // scrollbar.
            if (decorations.isEmpty()) {
                recyclerView.setWillNotDraw(false);
            }
            decorations.add(this);
            recyclerView.K();
            // A new layout makes the view apply the new decoration.
            recyclerView.requestLayout();
            this.recyclerView.y.add(this);

            // The list is created lazily before the listener is added.
            if (this.recyclerView.o0 == null) {
                this.recyclerView.o0 = new ArrayList<>();
            }
            recyclerView.o0.add(scrollStateListener);
        }
    }
}
