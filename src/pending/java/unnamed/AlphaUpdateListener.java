/*
 * Turns each animation frame's float value into an integer alpha by multiplying by 255 and
 * truncating, so 0.5 gives 127. It sets that alpha on the owner's c and d, then calls invalidate
 * on its s.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final wj0 owner;

    public AlphaUpdateListener(wj0 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int iFloatValue = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
        wj0 scroller = this.owner;
        scroller.c.setAlpha(iFloatValue);
        scroller.d.setAlpha(iFloatValue);
        scroller.s.invalidate();
    }
}
