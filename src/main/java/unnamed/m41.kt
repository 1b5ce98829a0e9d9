package unnamed

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Obfuscated spellings used by MediaUiComponents: background, clip and tween. */
object m41 {
    /** Modifier.background(brush) */
    @JvmStatic fun l(modifier: Modifier, brush: yq2): Modifier = modifier.background(brush.brush)

    /** Modifier.background(color, shape) */
    @JvmStatic fun m(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** Modifier.clip(shape) */
    @JvmStatic fun t(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    /** tween(durationMillis, delayMillis, easing); bits 2 and 4 of [defaults] take the default delay and easing. */
    @JvmStatic fun <T> j0(durationMillis: Int, delayMillis: Int, easing: Easing?, defaults: Int): TweenSpec<T> =
        tween(durationMillis, if (defaults and 2 != 0) 0 else delayMillis, if (defaults and 4 != 0 || easing == null) FastOutSlowInEasing else easing)
}
