/*
 * Forwards to coil's AsyncImage from two call shapes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import coil3.request.ImageRequest

/** coil's AsyncImage under the name SeriesScreenKt and MediaUiComponents call. */
object Images {
    /**
     * The compiled-call form runs AsyncImage inside the passed composer and takes the content
     * scale from the token's value.
     */
    @JvmStatic
    fun asyncImage(request: ImageRequest, contentDescription: String?, modifier: Padding, scale: Token, composer: Composer, changed: Int) {
        composer.call { AsyncImage(request, contentDescription, modifier, contentScale = scale.value as ContentScale) }
    }

    /**
     * The plain composable form, with named arguments.
     */
    @Composable @JvmStatic
    fun asyncImage(model: Any?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
        AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
    }
}
