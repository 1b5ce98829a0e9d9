package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** A category of the channels screen's sidebar, clicked (kind 0) or focused (kind 1): it becomes the one shown. */
class Handler2(private val category: Category, private val selection: State<*>, private val kind: Byte) : Lambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (selection as MutableState<String?>).value = category.id
    }
}
