/*
 * Runs one of three suspend jobs picked by the state byte set at construction, reading its inputs
 * from payload, extra and started. State 4 writes a feed's channels and rows as JSON to a cache
 * file, going through a temporary file. State 16 waits briefly and then moves focus. State 23
 * returns the category list for a media type, either from a per-type cache or by building it. Each
 * constructor pairs a state with field types, and invoke casts the fields back to those types, so
 * a mismatched pair fails at the cast.
 */
package unnamed

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Suspend block whose work is selected by [state]; [payload] and [extra] hold the captured values.
 * (The app's states 4, 16 and 23 are built; the others, library bodies, wait under src/pending.)
 */
class CoroutineTask : suspend (Any?) -> Any? {

    /**
     * Picks the branch of invoke; any value other than 4, 16 or 23 makes invoke throw
     * IllegalStateException.
     */
    private val state: Byte
    private var payload: Any? = null
    /**
     * In state 4 it chooses the cache file; in state 23, true selects secondaryCache, the kids
     * feed and the filtered path, and false selects categoryIndex and the home feed.
     */
    private var started: Boolean = false
    private val extra: Any?

    constructor(started: Boolean, storage: VodCatalogue, type: MediaType) {
        this.state = 23
        this.started = started
        this.payload = storage
        this.extra = type
    }

    constructor(extra: Any?, state: Byte) {
        this.state = state
        this.extra = extra
    }

    constructor(payload: Any?, extra: Any?, state: Byte) {
        this.state = state
        this.payload = payload
        this.extra = extra
    }

    constructor(context: AppComponents, started: Boolean, feed: Feed) {
        this.state = 4
        this.payload = context
        this.started = started
        this.extra = feed
    }

    override suspend fun invoke(arg: Any?): Any? {
        when (state) {
            4.toByte() -> {
                val context = (payload as AppComponents).context
                val flag = started
                val feed = extra as Feed
                // runCatching turns any write or serialization error into a failed Result; on
                // success the Result holds the Boolean returned by renameTo.
                return runCatching {
                    val root = JSONObject()
                    val channels = JSONArray()
                    for (item in feed.channels) {
                        channels.put(SavedItems.toJson(item))
                    }
                    root.put("channels", channels)
                    val rows = JSONArray()
                    for (row in feed.rows) {
                        // When browse is null, bk and bc are written as empty strings.
                        val badge = row.browse as Pair<MediaType, String>?
                        val rowJson = JSONObject()
                            .put("title", row.title)
                            .put("style", row.style.name)
                            .put("bk", badge?.first?.name ?: "")
                            .put("bc", badge?.second ?: "")
                        val items = JSONArray()
                        for (item in row.items) {
                            items.put(SavedItems.toJson(item))
                        }
                        rows.put(rowJson.put("items", items))
                    }
                    root.put("rows", rows)
                    // Written to a temporary file first, then moved over the catalogue file.
                    val file = File(SavedItems.cacheFile(context, flag).path + ".tmp")
                    file.writeText(root.toString())
                    file.renameTo(SavedItems.cacheFile(context, flag))
                }
            }
            16.toByte() -> {
                // The try below swallows any Throwable, including an empty list's index error or a
                // failed cast, so this branch returns Unit either way.
                delay(60L)
                val targets = extra as List<*>
                try {
                    (targets[0] as FocusRequester).requestFocus()
                } catch (e: Throwable) {
                    // failures are ignored
                }
                return Unit
            }
            23.toByte() -> {
                val type = extra as MediaType
                val flag = started
                val p = payload as VodCatalogue
                val f = if (flag) p.secondaryCache else p.categoryIndex
                var collection: List<Category>? = f[type] as List<Category>?
                if (collection == null) {
                    // When logged in, the list comes from the demo feed: one Category per POSTER
                    // row that holds at least one item of this type, with the row title used for
                    // both values.
                    collection = if (p.isLoggedIn) {
                        (if (flag) DemoCatalog.buildKidsFeed() else DemoCatalog.buildHomeFeed()).rows
                            .filter { row -> row.style == HomeSection.POSTER && row.items.any { it.kind == type } }
                            .map { row -> Category(row.title, row.title) }
                    } else {
                        val api = p.newClient()
                        val fetched = if (type == MediaType.SERIES) {
                            api.loadCategories("get_series_categories")
                        } else {
                            api.loadCategories("get_vod_categories")
                        }
                        if (flag) {
                            // Each pair's first value becomes the kept category's new name.
                            AdultFilter.filter(
                                fetched,
                                if (type == MediaType.SERIES) VodCatalogue.familyAnimationCategories else VodCatalogue.childCategories
                            ).map { pair -> pair.second.copy(name = pair.first) }
                        } else {
                            val categories = fetched
                                .filter { VodCatalogue.frenchTagPattern.containsMatchIn(it.name) && !VodCatalogue.unwantedTagPattern.containsMatchIn(it.name) }
                                .map { it.copy(name = VodCatalogue.cleanName(it.name)) }
                            if (type == MediaType.MOVIE) {
                                // For movies the theme categories come first, so a theme key k
                                // appears as theme:k ahead of the fetched categories.
                                VodCatalogue.marvelCategories.map { Category("theme:" + it.key, it.label) } + categories
                            } else {
                                categories
                            }
                        }
                    }
                    // Only non-empty lists are cached, so an empty result is built again on the
                    // next call.
                    if (!collection.isEmpty()) {
                        f[type] = collection
                    }
                }
                return collection
            }
            else -> throw IllegalStateException("CoroutineTask $state")
        }
    }
}
