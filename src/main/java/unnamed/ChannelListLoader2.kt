package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * Background jobs run for [owner]:
 *  - refreshTimestamps: stores the current time in `timestamp` every 60s.
 *  - refreshPeriodically: refreshes right away and then every 30s.
 *  - refreshOnce: prepares the owner, then refreshes once.
 *  - waitThenHide: polls the store's connection every 500ms until it is up.
 *  - loadFromDisk: reads the cached feed file.
 *  - refreshAfterDelay: refreshes once after 500ms.
 * (waitThenHide, which nothing starts, waits under src/pending.)
 */
internal class ChannelListLoader2(
    private val owner: AppComponents,
) : suspend (CoroutineScope) -> Unit {
    private var kind: Byte = 0

    /** Job [kind] of the list above (0 to 5), started as a coroutine. */
    constructor(owner: AppComponents, completion: Continuation<*>?, kind: Byte) : this(owner) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> refreshTimestamps()
            1 -> refreshPeriodically()
            2 -> refreshOnce()
            5 -> refreshAfterDelay()
        }
    }

    /** Waits 60s, stores the current time in `timestamp`, and repeats. */
    suspend fun refreshTimestamps() {
        while (true) {
            // The first timestamp is stored only after 60s, not at start. The loop ends only when
            // the coroutine is cancelled.
            delay(60_000L)
            owner.clockState.value = System.currentTimeMillis()
        }
    }

    /** Refreshes the owner, then waits 30s, forever. */
    suspend fun refreshPeriodically() {
        while (true) {
            // Refreshing before the wait makes the first refresh immediate.
            owner.writeStateFile()
            delay(30_000L)
        }
    }

    /** Runs the owner's suspending preparation, then refreshes. */
    suspend fun refreshOnce() {
        owner.refreshAccountInfo()
        owner.writeStateFile()
    }

    /** Waits 500ms, then refreshes. */
    suspend fun refreshAfterDelay() {
        delay(500L)
        owner.writeStateFile()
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
            val file = SavedItems.cacheFile(owner.context, isXtreamCode)
            // runCatching is inline, so this returns null straight from loadFromDisk.
            if (!file.exists()) return null
            val text = file.readText()
            val obj = JSONObject(text)
            val rowsArr = obj.getJSONArray("rows")
            val rows = ArrayList<ListRow>(rowsArr.length())
            for (i in 0 until rowsArr.length()) {
                val r = rowsArr.getJSONObject(i)
                // optString gives "" for a missing key, and an empty value means the row has no
                // category.
                val h = r.optString("bk").takeIf { it.isNotEmpty() }
                val rowCategory = if (h != null) {
                    Pair(
                        MediaType.valueOf(h),
                        r.optString("bc"),
                    )
                } else null
                rows += ListRow(
                    r.getString("title"),
                    HomeSection.valueOf(r.getString("style")),
                    SavedItems.parseItems(r.getJSONArray("items")),
                    rowCategory,
                )
            }
            val channels = SavedItems.parseItems(obj.getJSONArray("channels"))
            Feed(channels = channels, rows = rows)
        }.getOrNull()
    }
}
