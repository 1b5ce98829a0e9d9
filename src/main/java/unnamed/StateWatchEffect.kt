package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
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
        // The button is there only when the series has episodes.
        if (details.value != null) runCatching { focus.requestFocus() }
    }
}
