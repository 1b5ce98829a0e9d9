package unnamed

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * LazyColumn under the name SeriesScreenKt calls: modifier, state (remembered here when null), content
 * padding, arrangement, four parameters left at their defaults, the content (a LazyListScope block),
 * then the composer, the changed mask and the default mask.
 */
object LazyLists {
    @JvmStatic
    fun list(
        modifier: Padding?, state: LazyListState?, contentPadding: ContentPadding, arrangement: SpacedBy,
        unused1: Any?, unused2: Any?, unused3: Boolean, unused4: Any?, content: Producer,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.call {
            LazyColumn(
                modifier ?: Modifier, state ?: rememberLazyListState(), contentPadding,
                verticalArrangement = arrangement, content = { content.invoke(this) },
            )
        }
    }
}
