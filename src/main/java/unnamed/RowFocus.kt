package unnamed

/** Where focus goes back when an overlay closes: the item's index in its row, the row, the item's key. */
data class RowFocus(val categoryIndex: Int, val categoryTitle: String, val channelKey: String)
