package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** Kind 1 (the only one built): once the series' details are in, the focus goes to the play button. */
class StateWatchEffect(
    private val details: State<*>,
    private val focus: FocusRequester,
    completion: Continuation<*>?,
    private val kind: Byte,
) : SuspendFunction2 {
    override fun invoke(scope: Any?, completion: Any?): Any? = startWith(completion) {
        check(kind.toInt() == 1) { "StateWatchEffect kind $kind" }
        // The button is there only when the series has episodes. It takes the focus once it is placed,
        // with one of the next frames.
        if (details.value != null) {
            for (attempt in 0 until 20) {
                if (runCatching { focus.requestFocus(FocusDirection.Enter) }.getOrDefault(false)) break
                delay(50)
            }
        }
    }
}
