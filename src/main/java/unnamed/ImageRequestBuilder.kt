package unnamed

import android.content.Context
import coil3.request.ImageRequest

/** coil's ImageRequest.Builder under SeriesScreenKt's name: the fields it sets, then build(). */
class ImageRequestBuilder(private val context: Context) {
    @JvmField var data: Any? = null
    @JvmField var sizeResolver: FixedSizeResolver? = null

    fun build(): ImageRequest {
        val builder = ImageRequest.Builder(context).data(data)
        sizeResolver?.let { builder.size(it.size.width.px, it.size.height.px) }
        return builder.build()
    }
}
