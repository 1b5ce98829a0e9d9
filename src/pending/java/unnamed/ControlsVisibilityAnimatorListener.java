/*
 * Runs a side action at the start and end of a controls animation, chosen by mode. The actions
 * hide or show the main control views, scale the scrub bar, switch the bars, or swap the overflow
 * and extra controls views. A null view field is skipped. Visibility values 0 and 4 are
 * View.VISIBLE and View.INVISIBLE.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class ControlsVisibilityAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Modes 0 to 5 are handled: 0 goes with hiding, 1 with showing, 2 and 3 with the bars, and 4
     * and 5 with the swap.
     */
    public final byte mode;
    public final ControlsVisibilityManager target;

    public ControlsVisibilityAnimatorListener(ControlsVisibilityManager target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte mode = this.mode;
        ControlsVisibilityManager target = this.target;
        switch (mode) {
            // After a hide animation the views become invisible rather than gone, so they keep
            // their place in the layout.
            case 0: {
                View background = target.backgroundView;
                if (background != null) {
                    background.setVisibility(4);
                }
                View center = target.centerView;
                if (center != null) {
                    center.setVisibility(4);
                }
                View bottom = target.bottomView;
                if (bottom != null) {
                    bottom.setVisibility(4);
                }
                View minimal = target.minimalView;
                if (minimal != null) {
                    minimal.setVisibility(4);
                }
                return;
            }
            // Modes 2 and 3 set the bars to 0 at the end of the animation and to 4 at its start.
            case 2:
                target.setBarsVisibility(0);
                return;
            case 3:
                target.setBarsVisibility(0);
                return;
            // Mode 4 shows the extra controls at the start and hides the overflow view at the end;
            // mode 5 does the reverse.
            case 4: {
                View overflow = target.overflowView;
                if (overflow != null) {
                    overflow.setVisibility(4);
                }
                return;
            }
            case 5: {
                View extra = target.extraControlsView;
                if (extra != null) {
                    extra.setVisibility(4);
                }
                return;
            }
            // Mode 1 and any unlisted mode add nothing at the end.
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        byte mode = this.mode;
        int hidden = 4;
        ControlsVisibilityManager target = this.target;
        switch (mode) {
            case 0: {
                View progress = target.progressView;
                // The bar is shrunk only outside minimal mode. Cancelling first lets the new 250
                // ms animation start from the bar's current scale.
                if (progress instanceof ScrubBar && !target.minimalMode) {
                    ScrubBar bar = (ScrubBar) progress;
                    ValueAnimator scaleAnimator = bar.scaleAnimator;
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    scaleAnimator.setFloatValues(bar.scale, 0.0F);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 1: {
                View background = target.backgroundView;
                if (background != null) {
                    background.setVisibility(0);
                }
                View center = target.centerView;
                if (center != null) {
                    center.setVisibility(0);
                }
                View bottom = target.bottomView;
                if (bottom != null) {
                    bottom.setVisibility(0);
                }
                View minimal = target.minimalView;
                if (minimal != null) {
                    // The minimal view is shown only in minimal mode and kept invisible otherwise.
                    minimal.setVisibility(target.minimalMode ? 0 : hidden);
                }
                View progress = target.progressView;
                // Outside minimal mode, this unlocks the bar's scale and animates it from its
                // current value back to 1.0 over 250 ms.
                if (progress instanceof ScrubBar && !target.minimalMode) {
                    ScrubBar bar = (ScrubBar) progress;
                    ValueAnimator scaleAnimator = bar.scaleAnimator;
                    if (scaleAnimator.isStarted()) {
                        scaleAnimator.cancel();
                    }
                    bar.scaleLocked = false;
                    scaleAnimator.setFloatValues(bar.scale, 1.0F);
                    scaleAnimator.setDuration(250L);
                    scaleAnimator.start();
                }
                return;
            }
            case 2:
                target.setBarsVisibility(4);
                return;
            case 3:
                target.setBarsVisibility(4);
                return;
            case 4: {
                View extra = target.extraControlsView;
                if (extra != null) {
                    extra.setVisibility(0);
                    // The extra controls start shifted one width to the right and scrolled by the
                    // same width.
                    extra.setTranslationX(extra.getWidth());
                    extra.scrollTo(extra.getWidth(), 0);
                }
                return;
            }
            // Mode 5 and any unlisted mode show the overflow view.
            default: {
                View overflow = target.overflowView;
                if (overflow != null) {
                    overflow.setVisibility(0);
                }
                return;
            }
        }
    }
}
