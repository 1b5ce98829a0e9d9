package unnamed

import androidx.compose.foundation.lazy.LazyListState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** A lazy list's state, under the name RetryingFetchContinuation uses. */
typealias ListScroller = LazyListState

/**
 * Scrolls [state] to the item at [index] for compiled suspend code that hands its own continuation:
 * Unit, or COROUTINE_SUSPENDED and later `completion` resumed.
 */
@Suppress("UNCHECKED_CAST")
fun LazyListState.Companion.scrollTo(state: LazyListState, index: Int, completion: Continuation<*>): Any? =
    suspend { state.scrollToItem(index) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
