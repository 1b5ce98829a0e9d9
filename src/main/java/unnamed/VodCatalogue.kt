/*
 * Holds the shared state of the VOD and live screens and the suspend loads that fill it. Each load
 * builds an XtreamClient from the stored server, user and password around the one shared
 * OkHttpClient. Several loads run on the IO dispatcher through continuation objects
 * (RecommendationLoader, EpgFetchContinuation, CoroutineTask) that receive this instance and read
 * and fill its caches. loadCategory first waits for catalogue to load, then merges films matched
 * by title with streams from matching server categories, keeping one entry per normalised title
 * and TMDB id. The companion keeps the category rules, label tables and tag patterns used to
 * filter server categories and tidy names.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Built around one AppDataHolder, whose credentials feed newClient and whose replay map feeds
 * needsRefresh.
 */
class VodCatalogue(@JvmField val storage: AppDataHolder) {

    /**
     * Every XtreamClient from newClient reuses this one client, with 15 seconds to connect and 60
     * seconds to read a response.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .build()

    @JvmField val cache = LruMap(16, 0.75f, true, 3)

    val concurrentIndex = ConcurrentHashMap<Any, Any>()

    val categoryIndex = HashMap<Any, Any>()

    val seenIds = HashMap<Int, Boolean>()

    val secondaryCache = LruMap(16, 0.75f, true, 2)

    /** The personalised homes of [fetchItems] by profile and seeds, with the time they were built. */
    @JvmField val detailsCache = HashMap<String, Pair<Long, HomeContent>>()

    val infoCache = HashMap<Int, String?>()

    @JvmField val timestamps = HashMap<String, Pair<Long, List<EpgEntry>>>()

    val countCache = HashMap<Int, Int>()

    /** The live categories of the channels screen by kids flag (CategoryLoader case 7). */
    @JvmField val liveCategories = HashMap<Boolean, List<Category>>()

    /** The provider's other versions of each series, by its id (SelectionTask mode 3). */
    @JvmField val urlCache = HashMap<String, List<SeriesDetails>>()

    val titleCache = HashMap<Int, List<SeriesDetails>>()

    /**
     * Starts with empty items, names and indexes, so readers see an empty catalogue rather than
     * null before the first load; loadCategory polls isLoaded on it.
     */
    @JvmField val catalogue = CatalogueData().apply {
        items = emptyList()
        names = arrayOf()
        secondaryIndex = emptyMap()
        primaryIndex = emptyMap()
    }

    /**
     * A new client is built on each call, so a server or credential change saved in storage
     * applies to the next load.
     */
    fun newClient() = XtreamClient(
        storage.getServer(),
        storage.getUser(),
        storage.getPassword(),
        client
    )

    // Only items with a saved position that were not watched in the last three days
    fun needsRefresh(item: ChannelInfo): Boolean {
        if (item.progress <= 0) return false
        // The replay map gives a last-watched time in milliseconds by item id, and an id missing
        // from it counts as due. For example, a film watched two days ago gives 172,800,000, which
        // is below 259,200,000 (3 × 86,400,000), so the result is false.
        @Suppress("UNCHECKED_CAST") val lastWatched = (storage.loadReplayMap() as Map<String, Long>)[item.id]
        return lastWatched == null || System.currentTimeMillis() - lastWatched >= 259_200_000L
    }

    val isLoggedIn: Boolean get() = !storage.isConfigured()

    /**
     * Any failure becomes null rather than an exception. The extension is the text after the last
     * dot of the url, and it is mp4 when the url is null or has no dot.
     */
    suspend fun loadDetails(item: ChannelInfo): VideoDetails? = withContext(Dispatchers.IO) {
        try {
            newClient().getVideoDetails(item.id, item.url.orEmpty().substringAfterLast('.', "mp4"))
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The personalised home of the profile (RecommendationLoader, label 1) built from TMDB around
     * the seeds, leaving out the "TYPE:id" keys of excluded; null without a TMDB key, in demo mode
     * or while the catalogue is empty.
     */
    suspend fun fetchItems(profileId: String, seeds: List<ChannelInfo>, excluded: Set<String>): HomeContent? {
        // The loader is cast to a suspend block over CoroutineScope and run on IO. seeds and
        // excluded are copied into new collections first, so later changes made by the caller do
        // not reach the running loader.
        @Suppress("UNCHECKED_CAST")
        val body = RecommendationLoader(this, profileId, ArrayList(seeds), LinkedHashSet(excluded), null, 1)
            as suspend CoroutineScope.() -> Any?
        return withContext(Dispatchers.IO, body) as HomeContent?
    }

    /** A series' details and episodes (EpgFetchContinuation kind 2), the other variant of Sync beside [loadDetails]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadItems(item: ChannelInfo): SeriesDetails? =
        withContext(Dispatchers.IO, EpgFetchContinuation(this, item, null, 2) as suspend CoroutineScope.() -> Any?) as SeriesDetails?

    /** The now/next lines of a channel ("HH:MM · titre"), EpgFetchContinuation kind 0 on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadNowNext(item: ChannelInfo): List<String> =
        withContext(Dispatchers.IO, EpgFetchContinuation(this, item, null, 0) as suspend CoroutineScope.() -> Any?) as List<String>

    /** The programme listing of a channel for the guide, EpgFetchContinuation kind 1 on the IO dispatcher. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadGuide(item: ChannelInfo): List<EpgEntry> =
        withContext(Dispatchers.IO, EpgFetchContinuation(this, item, null, 1) as suspend CoroutineScope.() -> Any?) as List<EpgEntry>

    /**
     * The series details (EpgFetchContinuation kind 2, on the IO dispatcher) for compiled suspend code
     * that hands its own continuation: the SeriesDetails, or COROUTINE_SUSPENDED and later
     * `completion` resumed with them (on its own dispatcher).
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSeries(item: ChannelInfo, completion: Continuation<*>): Any? =
        suspend { withContext(Dispatchers.IO, EpgFetchContinuation(this, item, null, 2) as suspend CoroutineScope.() -> Any?) }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)

    /** The categories of the Films or Séries screen (CoroutineTask state 23); [kids] gives the kids' curated groups. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(kids: Boolean, type: MediaType): List<Category> = CoroutineTask(kids, this, type).invoke(null) as List<Category>

    /**
     * Returns an empty list for an unknown key and null while the catalogue is not ready.
     * Otherwise it returns the rule's films, deduplicated and sorted by adultFilter.
     */
    suspend fun loadCategory(key: String): List<ChannelInfo>? {
        val rule = marvelCategories.find { it.key == key } ?: return emptyList()

        // Give the catalogue up to 20 seconds to become ready
        var waitedMs = 0
        // Polls every 250 ms, at most 80 times (about 20 s). After that it carries on with
        // whatever the catalogue holds, even if it is not loaded.
        while (!catalogue.isLoaded() && waitedMs < 20_000) {
            delay(250L)
            waitedMs += 250
        }

        // These checks apply only when isLoggedIn is false. A catalogue with no items, or with no
        // MOVIE item, gives null instead of an empty list.
        if (!isLoggedIn) {
            val catalogueList = catalogue.items
            if (catalogueList.isEmpty()) {
                AppLog.log("catalogue en préparation")
                return null
            }

            if (catalogueList.none { it.kind == MediaType.MOVIE }) {
                AppLog.log("catalogue en préparation")
                return null
            }
        }

        // Titles are normalised and lower-cased before matching. A film is kept when titlePattern
        // matches and excludePattern is either absent or does not match.
        val recognized = catalogue.items
            .filter { it.kind == MediaType.MOVIE }
            .filter {
                val title = adultFilter.normalize(it.title).lowercase()
                rule.titlePattern.containsMatchIn(title) && rule.excludePattern?.containsMatchIn(title) != true
            }

        val categoryPattern = rule.categoryPattern
        // Server categories are queried only for a rule with a categoryPattern, and only when
        // isLoggedIn is false. A category must carry a French tag, carry no unwanted tag and match
        // the rule. Only the per-category stream loads are wrapped in runCatching, so one failing
        // category adds nothing instead of failing the list.
        val byRange = if (categoryPattern != null && !isLoggedIn) {
            val xtreamClient = newClient()
            xtreamClient.loadCategories("get_vod_categories")
                .filter {
                    frenchTagPattern.containsMatchIn(it.name) &&
                        !unwantedTagPattern.containsMatchIn(it.name) &&
                        categoryPattern.containsMatchIn(it.name)
                }
                .flatMap { category ->
                    runCatching { xtreamClient.loadVodStreams(category.id) }.getOrDefault(emptyList())
                }
        } else emptyList()

        val versionOrder = compareBy<ChannelInfo> { 0 } // ChannelInfo holds no quality: equal rank, the first version wins

        AppLog.log("catégorie ${rule.label} : ${recognized.size} titres reconnus dans le catalogue (${catalogue.items.size}), ${byRange.size} par catégorie")

        // The two sources can hold the same film. Blocked titles are dropped after the merge, so
        // both sources pass the same check.
        val pool = (recognized + byRange)
            .filter { !adultFilter.isBlocked(it.title) }

        // One entry per title; titles with TMDB ids keep one entry per id
        return pool.groupBy { adultFilter.normalize(it.title) }
            .flatMap { (_, itemsInGroup) ->
                val withTmdb = itemsInGroup.filter { it.tmdbId != null }
                // Example: three normalised "thor" entries, two with tmdbId 10 and one with none,
                // give one entry: the first one with id 10. The entry without an id is dropped.
                // When no entry in a group has an id, the group gives exactly one entry.
                if (withTmdb.isEmpty()) {
                    listOf(itemsInGroup.maxWith(versionOrder))
                } else {
                    withTmdb.groupBy { it.tmdbId }.values.map { versions ->
                        versions.maxWith(versionOrder)
                    }
                }
            }
            .let { adultFilter.sort(it) }
    }

    /**
     * The live channels of the home feed: the streams of the French categories that carry no
     * unwanted tag (adult ones included), in category order.
     */
    suspend fun loadLiveChannels(categories: List<Category>, client: XtreamClient): List<ChannelInfo> =
        withContext(Dispatchers.IO) {
            // distinctBy keeps the first stream with a given id, so a channel listed in several
            // categories keeps the place of its first category.
            categories
                .filter { frenchTagPattern.containsMatchIn(it.name) && !unwantedTagPattern.containsMatchIn(it.name) }
                .flatMap { client.loadLiveStreams(it.id) }
                .distinctBy { it.id }
        }

    companion object {

        /**
         * Used by loadCategory and cleanTitle to normalise, block and sort titles.
         */
        val adultFilter = AdultFilter

        /**
         * The patterns are matched against lower-cased titles, so they are written in lower case.
         * A pattern anchored with ^ and $ must match the whole title: ^logan( \d{4})?$ accepts
         * "logan" and "logan 2017" but not "logan lucky".
         */
        val marvelCategories = listOf(
            CategoryRule(
                "marvel", "Marvel",
                CompiledRegex("\\b(avengers|iron man|spider ?man|thor|captain america|captain marvel|the marvels|gardiens de la galaxie|guardians of the galaxy|ant ?man|black panther|doct(or|eur) strange|black widow|eternals|les eternels|shang ?chi|deadpool|x ?men|hulk|wolverine|venom|morbius|kraven|madame web|quatre fantastiques|fantastic four|thunderbolts|daredevil|elektra|ghost rider|punisher|nouveaux mutants|new mutants)\\b|^logan( \\d{4})?$|^blade( (i|ii|iii|2|3|trinity))?( \\d{4})?$"),
                CompiledRegex("grimm"),
            ),
            CategoryRule(
                "fantastique", "Fantastique",
                CompiledRegex("\\b(harry potter|animaux fantastiques|seigneur des anneaux|lord of the rings|hobbit|narnia|pirates des caraibes|percy jackson|le labyrinthe de pan|eragon|la boussole d or|stardust|donjons (et|&)? ?dragons|dungeons (and|&)? ?dragons|maleficent|malefique|alice au pays des merveilles|le monde fantastique d oz|les chroniques de spiderwick|la croisee des mondes|miss peregrine|les gardiens d ga hoole)\\b|^willow( \\d{4})?$|^wicked( |$)"),
                categoryPattern = CompiledRegex("(?i)FANTAS"),
            )
        )

        /**
         * Each pair holds an upper-case key and a French display label.
         */
        val movieCategories = listOf(
            Pair("FILMS 2026", "Films 2026"),
            Pair("FILMS 2025", "Films 2025"),
            Pair("BOX OFFICE", "Box-office"),
            Pair("ACTION", "Action"),
            Pair("COMEDIE", "Comédie"),
            Pair("ANIMATION", "Animation"),
            Pair("THRILLER", "Thriller & policier"),
            Pair("SCIENCE FICTION", "Science-fiction"),
            Pair("HORREUR", "Horreur"),
            Pair("KIDS", "Enfants"),
            Pair("DOCUMENTAIRE", "Documentaires")
        )

        val childCategories = listOf(
            Pair("KIDS", "Films pour enfants"),
            Pair("ANIMATION", "Dessins animés")
        )

        val familyAnimationCategories = listOf(Pair("ANIMATION FAMILIAL", "Séries animées"))

        val seriesCategories = listOf(
            Pair("SERIES 2026", "Séries 2026"),
            Pair("SERIES 2025", "Séries 2025"),
            Pair("NETFLIX", "Séries Netflix"),
            Pair("MY CANAL", "Séries Canal+"),
            Pair("TOP IMDB", "Séries les mieux notées"),
            Pair("HBO", "Séries HBO"),
            Pair("MY TF1", "Séries TF1")
        )

        /**
         * Case-insensitive and unanchored, so a tag anywhere in a category name rejects it, even
         * inside a longer word: "FR - CAMERA" is rejected because it contains CAM.
         */
        val unwantedTagPattern = CompiledRegex("(?i)(CAM|VOST|BOLLYWOOD|ASIAT|4K|UHD|\u1d41\u1d34\u1d30|XXX|ADULT|\\+18|18\\+)")

        /**
         * The code must sit between non-letters or the ends of the name. "FR - ACTION" and "|FR|
         * KIDS" match. "AFRICA" does not, because FR there is preceded by a letter.
         */
        val frenchTagPattern = CompiledRegex("(?i)(^|[^A-Z])(FR|FRANCE|FRENCH|VF|VFF)([^A-Z]|$)")

        val vostPattern = CompiledRegex("(?i)\\bVOST")

        /**
         * Matches a code of two to four upper-case letters at the start, optionally between bars,
         * followed by -, : or |. "|FR| ACTION" loses "|FR|" because the pattern backtracks to use
         * the second bar as the separator. When nothing is left after removal, cleanName keeps the
         * original name.
         */
        val languagePrefixPattern = CompiledRegex("^\\s*\\|?\\s*([A-Z]{2,4})\\s*\\|?\\s*[-:|]")

        /**
         * Upper-case codes of two to four letters, so a code captured by languagePrefixPattern can
         * be compared with this set directly.
         */
        val languageCodes = setOf(
            "EN", "ENG", "UK", "US", "ES", "ESP", "AR", "ARA", "AF", "DE", "GER", "IT", "ITA", "PT",
            "BR", "NL", "PL", "RU", "TR", "IN", "HIN", "ASIA", "KR", "JP", "CN", "AL", "RO", "GR", "SE", "NO", "DK", "FI", "EX", "LAT", "KU", "IR"
        )

        /**
         * Numbered upper-case keys without spaces; channelNames gives the display name for the
         * same numbers.
         */
        val channels = listOf(
            Pair(1, "TF1"),
            Pair(2, "FRANCE2"),
            Pair(3, "FRANCE3"),
            Pair(4, "CANAL+"),
            Pair(5, "FRANCE5"),
            Pair(6, "M6"),
            Pair(7, "ARTE"),
            Pair(8, "LCP"),
            Pair(9, "W9"),
            Pair(10, "TMC"),
            Pair(11, "TFX"),
            Pair(12, "GULLI"),
            Pair(13, "BFMTV"),
            Pair(14, "CNEWS"),
            Pair(15, "LCI"),
            Pair(16, "FRANCEINFO"),
            Pair(17, "CSTAR"),
            Pair(18, "T18"),
            Pair(19, "NOVO19"),
            Pair(20, "TF1SERIESFILMS"),
            Pair(21, "LEQUIPE"),
            Pair(22, "6TER"),
            Pair(23, "RMCSTORY"),
            Pair(24, "RMCDECOUVERTE"),
            Pair(25, "CHERIE25"),
            Pair(26, "FRANCE4")
        )

        val qualityTags = listOf("HD", "FHD", "FULLHD", "", "HEVC", "SD", "UHD", "4K")

        /** A server category's name as the catalogue screens show it: without its language prefix ("FR - ACTION" gives "ACTION"). */
        fun cleanName(name: String): String = languagePrefixPattern.replace(name, "").trim().ifEmpty { name }

        /**
         * The quality words are removed only as whole upper-case words, and only before the spaces
         * go, because \b relies on the word breaks that the spaces provide. "FULL HD" is one
         * alternative, so both of its words are removed at once.
         */
        fun cleanTitle(s: String): String {
            val result = adultFilter.normalize(s)
            return Regex("\\b(UHD|FHD|FULL HD|HD|SD|4K|HEVC|HDR)\\b").replace(result, "").replace(" ", "")
        }

        val channelNames = mapOf(
            Pair(1,  "TF1"),
            Pair(2,  "France 2"),
            Pair(3,  "France 3"),
            Pair(4,  "Canal+"),
            Pair(5,  "France 5"),
            Pair(6,  "M6"),
            Pair(7,  "Arte"),
            Pair(8,  "LCP"),
            Pair(9,  "W9"),
            Pair(10, "TMC"),
            Pair(11, "TFX"),
            Pair(12, "Gulli"),
            Pair(13, "BFM TV"),
            Pair(14, "CNews"),
            Pair(15, "LCI"),
            Pair(16, "franceinfo"),
            Pair(17, "CStar"),
            Pair(18, "T18"),
            Pair(19, "Novo19"),
            Pair(20, "TF1 Séries Films"),
            Pair(21, "L'Équipe"),
            Pair(22, "6ter"),
            Pair(23, "RMC Story"),
            Pair(24, "RMC Découverte"),
            Pair(25, "Chérie 25"),
            Pair(26, "France 4")
        )

        /**
         * Keeps each line that parseLine turns into a ChannelInfo and skips the lines it returns
         * null for. toList runs inside useLines because the reader is closed when the block ends,
         * so a lazy sequence returned from it could not be read.
         */
        @Throws(IOException::class)
        fun loadFromFile(
            file: File,
            xtreamClient: XtreamClient
        ): List<ChannelInfo> =
            file.bufferedReader().useLines { lines ->
                lines
                    .mapNotNull { line -> xtreamClient.parseLine(line) }
                    .toList()
            }
    }
}
