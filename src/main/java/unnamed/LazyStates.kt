package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer

/** rememberLazyListState(firstVisibleItemIndex) under the name SeriesScreenKt calls (the last int is the default mask). */
object LazyStates {
    @JvmStatic
    fun remember(firstVisibleItemIndex: Int, composer: Composer, defaults: Int): LazyListState {
        var state: LazyListState? = null
        composer.call { state = rememberLazyListState(firstVisibleItemIndex) }
        return state!!
    }
}
