package unnamed

import kotlinx.coroutines.delay
import org.json.JSONObject

/** The jobs of ChannelListLoader2 that nothing starts yet. */
internal class ChannelListLoader2(
    private val owner: AppComponents,
) {

    /**
     * Checks the store's connection every 500ms. Once it is connected, marks
     * the session ready, resets the owner and stops.
     */
    suspend fun waitThenHide() {
        while (true) {
            // There is no attempt limit. Polling continues every 500ms until the store connects or
            // the coroutine is cancelled.
            if (owner.store.client.isConnected()) {
                owner.sessionReady.setValue(true)
                owner.reset(false)
                return
            }
            delay(500L)
        }
    }

    /**
     * Reads the cached feed file chosen by [isXtreamCode] and parses its rows
     * and channels. Returns null when the file is missing or anything fails
     * while reading or parsing it.
     */
    suspend fun loadFromDisk(isXtreamCode: Boolean): Feed? {
        // Any failure gives null for the whole feed, never a partial one. This includes a missing
        // key or an unknown enum name.
        return runCatching {
            val file = Motion.cacheFile(owner.context, isXtreamCode)
            // runCatching is inline, so this returns null straight from loadFromDisk.
            if (!file.exists()) return null
            val text = CacheDirectories.readText(file)
            val obj = JSONObject(text)
            val rowsArr = obj.getJSONArray("rows")
            val rows = ArrayList<ListRow>(rowsArr.length())
            for (i in 0 until rowsArr.length()) {
                val r = rowsArr.getJSONObject(i)
                // optString gives "" for a missing key, and an empty value means the row has no
                // category.
                val h = r.optString("bk").takeIf { it.isNotEmpty() }
                val rowCategory = if (h != null) {
                    Category2(
                        mediaType = MediaType.valueOf(h),
                        sourceCategoryName = r.optString("bc"),
                    )
                } else null
                rows += ListRow(
                    title = r.getString("title"),
                    style = HomeSection.valueOf(r.getString("style")),
                    items = Motion.parseItems(r.getJSONArray("items")),
                    category = rowCategory,
                )
            }
            val channels = Motion.parseItems(obj.getJSONArray("channels"))
            Feed(channels = channels, rows = rows)
        }.getOrNull()
    }
}
