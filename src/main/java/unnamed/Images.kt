package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import coil3.request.ImageRequest

/** coil's AsyncImage under the name SeriesScreenKt calls. */
object Images {
    @JvmStatic
    fun asyncImage(request: ImageRequest, contentDescription: String?, modifier: Padding, scale: Token, composer: Composer, changed: Int) {
        composer.call { AsyncImage(request, contentDescription, modifier, contentScale = scale.value as ContentScale) }
    }
}
