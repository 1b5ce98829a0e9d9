/*
 * Runs one of several coroutine tasks chosen by the kind fixed at construction, reading its inputs
 * back from untyped slots through casts. Kind 0 clears a Compose list state, waits briefly, then
 * fills it with the selected channel's guide loaded on the IO dispatcher. Kind 4 polls every five
 * seconds and, once the current episode download is complete, reserves a download of the next
 * episode; it drops that reservation when the current download is no longer complete. Every other
 * kind builds the live channel list: it picks categories, loads their streams concurrently and
 * matches them to catalogue keys by normalized title. If nothing matches, it falls back to a
 * single TNT category.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import java.io.File
import java.text.Normalizer
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Suspend body shared by several coroutine tasks. [kind] selects the task that runs;
 * the values it captured are kept in the shared slots below, whose meaning depends on [kind].
 */
@Suppress("UNCHECKED_CAST")
class ChannelListLoader : suspend (Any?) -> Any? {
    /**
     * Selects the branch taken in invoke, so the constructor used must fill the slots that branch
     * casts.
     */
    private val kind: Byte
    private val target: Any?
    private val action: Any?
    private var held: Any? = null
    /**
     * The meaning of each slot depends on the kind: for kind 4, media holds the source and cursor
     * the episode index; for kind 0, subject is the entries state; for the list build, subject is
     * the category fetcher.
     */
    private var subject: Any? = null
    private var media: Any? = null
    private var cursor: Any? = null

    /**
     * Kind 4 constructor, the only one that fills held, media and cursor.
     */
    constructor(
        source: Source,
        components: AppComponents,
        context: Context,
        download: MutableState<FileDownload?>,
        reserve: MutableState<Pair<Int, FileDownload>?>,
        episodeIndex: EpisodeIndex
    ) {
        kind = 4
        media = source
        action = components
        target = context
        held = download
        subject = reserve
        cursor = episodeIndex
    }

    /**
     * Fills only subject, target and action, leaving held, media and cursor null.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        subject = first
        target = second
        action = third
    }

    /**
     * Any kind other than 0 to 4 runs the channel-list build; kinds 1 to 3 wait under src/pending.
     */
    override suspend fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        0 -> loadEntries()
        4 -> prefetchNextEpisode()
        else -> buildChannelList(p1 as CoroutineScope)
    }

    // Kind 0: loads the entries of the selected channel after a short debounce.
    private suspend fun loadEntries() {
        // The list is cleared before the debounce, so a previous channel's guide is not shown
        // while waiting; with no selected channel it stays empty.
        val entries = subject as MutableState<List<Any?>>
        entries.value = emptyList()
        val channel = (target as MutableState<ChannelInfo?>).value ?: return
        // Cancellation during this wait ends the call before any load starts.
        delay(350L)
        // Any failure while loading the guide leaves an empty list instead of propagating.
        val result = runCatching {
            val repository = (action as AppComponents).vodCatalogue
            withContext(Dispatchers.IO) { repository.loadGuide(channel) }
        }
        entries.value = result.getOrDefault(emptyList())
    }

    // Kind 4: once the current episode is fully downloaded, starts downloading the next one.
    private suspend fun prefetchNextEpisode() {
        val components = action as AppComponents
        val settings = components.store
        val reserve = subject as MutableState<Pair<Int, FileDownload>?>
        val episodeIndex = cursor as EpisodeIndex
        val source = media
        if (source !is SeriesSource) return
        val download = held as MutableState<FileDownload?>
        val context = target as Context
        // This loop has no exit; it ends only through cancellation or an exception.
        while (true) {
            delay(5000L)
            val current = download.value ?: continue
            val reserved = reserve.value
            // If the current download is not complete, an existing reservation is cleared and its
            // download released on the IO dispatcher.
            if (reserved != null) {
                if (!current.isComplete()) {
                    reserve.value = null
                    withContext(Dispatchers.IO) { reserved.second.release() }
                }
            } else if (current.isComplete()
                && (settings.prefs as SharedPreferences).getBoolean("reserveFilms", true)
                && (settings.prefs as SharedPreferences).getBoolean("episodeSuivant", true)
                && episodeIndex.current() + 1 < source.episodes.size
            ) {
                val url = resolveEpisodeUrl(source, components, episodeIndex.current() + 1)
                // Playlist URLs containing .m3u8 are never reserved.
                if (!url.contains(".m3u8")) {
                    val directory = File(context.cacheDir, "reserve-film")
                    val nextIndex = episodeIndex.current() + 1
                    // The nanoTime suffix gives each reservation its own file in the cache
                    // directory.
                    val file = File(directory, "f${System.nanoTime()}")
                    reserve.value = Pair(nextIndex, FileDownload(file, url, 67108864L))
                    DebugLog.log(
                        "r\u00e9serve film : \u00e9pisode en cours enti\u00e8rement t\u00e9l\u00e9charg\u00e9, d\u00e9but de \u00ab " +
                            source.episodes[episodeIndex.current() + 1].title + " \u00bb en avance"
                    )
                }
            }
        }
    }

    // Kind 5: builds the channel list from the catalogue, falling back to the TNT category.
    private suspend fun buildChannelList(scope: CoroutineScope): List<ChannelInfo> {
        val provider = subject as CategoryFetcher
        val repository = target as ChannelRepository
        val client = action as XtreamClient

        val categories = provider.loadCategories()
        val frenchCategories = categories.filter {
            ChannelRepository.includedCategories.containsMatchIn(it.name) &&
                !ChannelRepository.excludedCategories.containsMatchIn(it.name)
        }
        // Categories follow the order of ChannelCatalog.categoryNames; one that matches several
        // names is kept once, by id.
        val wantedCategories = ChannelCatalog.categoryNames.flatMap { wanted ->
            frenchCategories.filter {
                ChannelRepository.normalizeCategory(it.name).removePrefix("FR ").trim() == wanted
            }
        }.distinctBy { it.id }

        // At most six category loads run at once. awaitAll rethrows the first failure, which fails
        // the whole build.
        val semaphore = Semaphore(6)
        val streams = wantedCategories.map { category ->
            scope.async { semaphore.withPermit { client.loadLiveStreams(category.id) } }
        }.awaitAll().flatten().filter { !ChannelRepository.isHeader(it.name) }

        val fourK = (repository.storage.prefs as SharedPreferences).getBoolean("chaines4k", false)
        val byKey = streams.groupBy { normalizeTitle(it.name) }
        // Each stream id is assigned at most once, so earlier catalogue entries take precedence
        // over later ones that share a stream.
        val used = HashSet<Any?>()
        val picked = ChannelCatalog.channels.mapNotNull { (number, name, keys) ->
            val candidates = keys.flatMap { byKey[it] ?: emptyList() }.filter { it.id !in used }
            // Maps a quality level to a sort position where lower wins; with the 4K preference,
            // level 4 ranks first.
            val fourKRank = mapOf(4 to 0, 1 to 1, 0 to 2, 2 to 3, 5 to 5, 6 to 6)
            val comparator = if (fourK) {
                compareBy<ChannelInfo>(
                    { fourKRank[ChannelCatalog.rankQuality(it.name)] },
                    { it.name.length }
                )
            } else {
                // Without 4K, level 4 sorts last and the rest keep the order above (FHD, HD, none, SD, HEVC).
                compareBy<ChannelInfo>(
                    { ChannelCatalog.rankQuality(it.name) == 4 },
                    { fourKRank[ChannelCatalog.rankQuality(it.name)] },
                    { it.name.length }
                )
            }
            // Among equal quality, shorter names win; remaining ties go to streams without a RÉU
            // tag.
            val best = candidates.minWithOrNull { first, second ->
                val order = comparator.compare(first, second)
                if (order != 0) order else reunionRank(first).compareTo(reunionRank(second))
            }
            best?.let {
                used.add(it.id)
                // The stream keeps its id but takes the catalogue's name and number.
                it.copy(name = name, number = number)
            }
        }
        // The TNT fallback below runs only when no catalogue channel matched.
        if (picked.isNotEmpty()) {
            return picked
        }

        val allCategories = provider.loadCategories()
        val included = allCategories.filter { ChannelRepository.includedCategories.containsMatchIn(it.name) }
        // Preference order is a category ending in TNT HD, then one containing TNT that is not
        // excluded, then any included category, then any category; with no categories the result
        // is empty.
        val tntCategory = included.firstOrNull { ChannelRepository.normalizeCategory(it.name).endsWith("TNT HD") }
            ?: included.firstOrNull {
                ChannelRepository.normalizeCategory(it.name).contains("TNT") &&
                    !ChannelRepository.excludedCategories.containsMatchIn(it.name)
            }
            ?: included.firstOrNull()
            ?: allCategories.firstOrNull()
            ?: return emptyList()

        // A failed load yields no streams, so the fallback returns an empty list.
        val tntStreams = runCatching { client.loadLiveStreams(tntCategory.id) }
            .getOrDefault(emptyList())
            .filter { !ChannelRepository.isHeader(it.name) }

        val usedTnt = HashSet<Any?>()
        val tntPicked = ChannelRepository.tntChannels.mapNotNull { (number, key) ->
            val keyWithoutPlus = key.replace("+", "")
            val matches = tntStreams.filter { it.id !in usedTnt }.mapNotNull { channel ->
                val compact = ChannelRepository.normalizeCategory(XtreamClient.normalizeName(channel.name))
                    .replace(" ", "")
                    .replace("PLUS", "+")
                val suffix = when {
                    compact.startsWith(key) -> compact.removePrefix(key)
                    key.endsWith("+") && compact.startsWith(keyWithoutPlus) -> compact.removePrefix(keyWithoutPlus)
                    else -> return@mapNotNull null
                }
                val rank = ChannelRepository.qualitySuffixes.indexOf(suffix)
                if (rank >= 0) Pair(channel, rank) else null
            }
            // The lowest suffix index wins; when no stream matches, the TNT entry is skipped.
            val best = matches.minByOrNull { it.second }?.first ?: return@mapNotNull null
            usedTnt.add(best.id)
            // A name from tntNames takes priority over the stream's own normalized name.
            val name = ChannelRepository.tntNames[number] ?: XtreamClient.normalizeName(best.name)
            best.copy(name = name, number = number)
        }

        // Remaining channels are numbered from 30 on, without their quality suffix.
        val leftovers = tntStreams.filter { it.id !in usedTnt }.mapIndexed { index, channel ->
            val name = Regex("\\s+(F?HD|SD|FULL HD)$", RegexOption.IGNORE_CASE)
                .replace(XtreamClient.normalizeName(channel.name), "")
            // Before numbering, a trailing HD, FHD, SD or FULL HD is removed from the name in any
            // case.
            channel.copy(name = name, number = index + 30)
        }
        // Matched TNT channels come first, in tntChannels order, followed by the leftovers.
        return tntPicked + leftovers
    }

    // Streams tagged "RÉU" or "REU|" rank after the others.
    private fun reunionRank(channel: ChannelInfo): Int =
        if (channel.name.contains("R\u00c9U", ignoreCase = true) || channel.name.contains("REU|", ignoreCase = true)) 1 else 0

    // ── Normalisation ────────────────────────────────────────────────────────────

    private fun normalizeTitle(raw: String): String {
        // Produces the key that stream names and catalogue keys are matched on. For example, "|FR|
        // Canal+ Sport" loses its prefix to become CANAL+ SPORT; if the quality pattern does not
        // match, the plus becomes " PLUS " and the result is CANALPLUSSPORT, the same key that
        // "Canal Plus Sport" gives.
        var s = raw
        // Unicode superscript / modifier letters → space
        s = Pattern.compile("[\\u1D41\\u1D34\\u1D30\\u1DA0\\u02E2]+").matcher(s).replaceAll(" ")
        // Strip accents
        s = Normalizer.normalize(s, Normalizer.Form.NFD)
        s = Pattern.compile("\\p{M}").matcher(s).replaceAll("")
        s = s.uppercase()
        // Remove IPTV country / group prefixes: "|FR|", "[FR]", "FR|", "REU|"
        s = Pattern.compile("^\\s*(\\|[A-Z-]+\\||\\[[A-Z-]+\\]|[A-Z+ -]*R[EÉ]U\\|)\\s*").matcher(s).replaceAll("")
        // A second pass removes a remaining short prefix that ends in a pipe, such as "UK| ".
        s = Pattern.compile("^[A-Z+ -]{1,8}\\|\\s*").matcher(s).replaceAll("")
        // Apply the catalogue's quality pattern
        s = ChannelCatalog.qualityPattern.replace(s, " ")
        // Replace '+' before character strip so "Canal+" matches "Canal Plus"
        s = s.replace("+", " PLUS ")
        s = Pattern.compile("[:'’.]").matcher(s).replaceAll(" ")
        // Spaces are removed here too, so the key keeps only letters and digits.
        s = Pattern.compile("[^A-Z0-9]").matcher(s).replaceAll("")
        return s
    }
}
