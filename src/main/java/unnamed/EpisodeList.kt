package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The episodes of the chosen season on the series page (a LazyColumn's content). Each entry carries its
 * index in the whole list: the episodes up to [watchedIndex] are watched, the one at [historyIndex] shows
 * the part the history keeps, the one at [selectedPosition] holds the list's focus target, and a press
 * plays the series from that episode. TMDB's season info ([seasonInfo], episode number to EpisodeInfo)
 * gives titles, summaries, lengths and dates where it has them. The arrow left leads back to the chosen
 * season, or to "Ma liste" when the series has one season.
 */
class EpisodeList(
    private val seasonEpisodes: List<*>,
    private val channel: ChannelInfo,
    private val watchedIndex: Int,
    private val resumeIndex: Int,
    private val historyIndex: Int,
    private val history: HistoryEntry?,
    private val seasons: List<*>,
    private val selectedPosition: Int,
    private val episodeFocus: FocusRequester,
    private val components: AppComponents,
    private val episodes: List<*>,
    private val seasonInfo: State<*>,
    private val seasonFocus: FocusRequester,
    private val listFocus: FocusRequester,
) : Producer {
    override fun invoke(receiver: Any?): Any {
        (receiver as LazyListScope).itemsIndexed(seasonEpisodes) { position, entry ->
            entry as IndexedEntry
            val episode = entry.value as Episode
            val info = (seasonInfo.value as Map<*, *>?)?.get(episode.episode) as EpisodeInfo?
            val progress = if (entry.index == historyIndex && history != null && history.dur > 0L) history.pos.toFloat() / history.dur else 0f
            SeriesScreenKt.EpisodeHeader(
                episode, info, "S${episode.season} · É${episode.episode}", airDate(info?.airDate ?: episode.releaseDate),
                entry.index <= watchedIndex, resumeIndex in 0 until entry.index, progress,
                Padding(Modifier.focusProperties { left = if (seasons.size > 1) seasonFocus else listFocus }),
                if (position == selectedPosition) episodeFocus else null,
                PlayClickHandler(entry.index, historyIndex, history, components, channel, episodes), currentComposer, 0,
            )
        }
        return Unit
    }

    /** "1 mars 2025" from "2025-03-01", or null. */
    private fun airDate(date: String?): String? = runCatching {
        SimpleDateFormat("d MMM yyyy", Locale.FRANCE).format(SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date!!)!!)
    }.getOrNull()
}
