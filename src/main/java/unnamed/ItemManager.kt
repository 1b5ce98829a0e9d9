package unnamed

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState

/** A lazy list's state, under the name the list helpers use. */
typealias ItemManager = LazyListState

/** Scrolls the list so that the item at [index] comes first. */
suspend fun LazyListState.select(index: Int) = scrollToItem(index)

/** What the list has laid out. */
fun LazyListState.layout(): LazyListLayoutInfo = layoutInfo

/** The items on screen. */
val LazyListLayoutInfo.visibleItems get() = visibleItemsInfo
