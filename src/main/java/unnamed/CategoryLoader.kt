package unnamed

import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Eleven suspend bodies chosen by `case`. `original` is the started flag everywhere except case 7,
 * where it is the kids flag.
 * Case 0 is in the build: the dashboard report when the app comes back (MainActivity.onStart); so are
 * case 4, the message's timer (AppRoot), and case 7, the live categories of the channels screen (run it
 * on the IO dispatcher: it asks the server).
 * The other cases wait under src/pending.
 */
class CategoryLoader(private val label: Any?, completion: Continuation<*>?, private val case: Byte) :
    suspend (CoroutineScope) -> Any? {
    private var original: Boolean = false

    /**
     * Case 7 only. `kids` picks the category list and is also the cache key in `catalogue.liveCategories`.
     */
    constructor(catalogue: VodCatalogue, kids: Boolean, b: Continuation<*>?) : this(catalogue, b, 7) {
        original = kids
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (case.toInt()) {
            0 -> (label as AgentSync).sendDashboard()
            // Waits 12 000 ms, then runs the function it was handed.
            4 -> {
                delay(12000L)
                (label as () -> Any?).invoke()
            }
            // Case 7 never suspends. The first result per kids flag is kept in `p.liveCategories`, and later
            // calls return it without fetching again, even when it is an empty list.
            7 -> {
                val p = label as VodCatalogue
                val rules = p.liveCategories
                val k = original
                val hit = rules[k]
                hit?.let { return it }
                // In demo mode (no account) nothing is fetched and the list holds only the "@tnt"
                // entry.
                val clean = if (p.isLoggedIn) {
                    listOf(Category("@tnt", "Mes chaînes"))
                } else {
                    p.newClient().loadCategories("get_live_categories").filter {
                        // Drops names matching XXX, ADULT, +18 or 18+ in any case. "Adult Movies"
                        // and "Sport 18+" are removed.
                        VodCatalogue.frenchTagPattern.containsMatchIn(it.name) && !Pattern.compile("(?i)(XXX|ADULT|\\+18|18\\+)").matcher(
                            it.name
                        ).find()
                    }.let { list ->
                        if (k) {
                            list.filter { AdultFilter.normalize(it.name).contains("JEUNESSE", false) }
                                .map { it.copy(name = XtreamClient.normalizeName(it.name)) }
                        } else {
                            listOf(Category("@tnt", "Mes chaînes")) +
                                list.filter { !AdultFilter.normalize(it.name).contains("TNT HD", false) }
                                    .map { it.copy(name = XtreamClient.normalizeName(it.name)) }
                        }
                    }
                }
                // Written after computing, so the next call with the same flag returns this list.
                p.liveCategories.put(k, clean)
                return clean
            }
        }
        return Unit
    }
}
