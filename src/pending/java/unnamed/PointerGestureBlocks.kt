/*
 * Two pointer handlers run inside an AwaitPointerEventScope. InitialDownGesture takes the first
 * down in the Initial pass, even if it was already consumed, and passes it on to X.
 * TapAndPressGesture consumes the down and may start onPress. It then waits for up or cancellation
 * in the Main pass, and either cancels the press scope or releases it and reports the tap.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Attend le premier appui, même déjà consommé, puis délègue le suivi du geste.
 */
class InitialDownGesture(private val config: oy, private val state: aq, private val onStart: t, private val onEnd: zf1, private val onDrag: r) {
    suspend fun AwaitPointerEventScope.handle() {
        // The Initial pass sees the down before children do.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        X(down, config, state, onStart, onEnd, onDrag)
    }
}

/**
 * Suit un appui puis son relâchement, et signale le tap à la fin.
 */
class TapAndPressGesture(private val scope: CoroutineScope, private val onPress: suspend PressGestureScope.(Offset) -> Unit, private val onTap: (Offset) -> Unit, private val pressScope: k62) {
    suspend fun AwaitPointerEventScope.handle() {
        // The reset is launched first, and its job is passed to each later e call.
        val resetJob = scope.launch { pressScope.reset() }
        val down = awaitFirstDown()
        down.consume()
        // onPress is compared by identity, so the press call is skipped only for that exact
        // instance.
        if (onPress !== a) {
            scope.e(resetJob) { onPress(pressScope, down.position) }
        }
        val up = waitForUpOrCancellation(PointerEventPass.Main)
        // A null result means the gesture was cancelled, so no tap is reported.
        if (up == null) {
            scope.e(resetJob) { pressScope.cancel() }
            return
        }
        up.consume()
        scope.e(resetJob) { pressScope.release() }
        onTap(up.position)
    }
}
