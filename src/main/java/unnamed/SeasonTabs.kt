package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties

/**
 * The series page's seasons (a LazyColumn's content): one button per season, the chosen one in the accent
 * colour and holding the seasons' focus target; a season watched to its last episode is ticked. A press
 * shows that season's episodes. The arrow right leads to the episodes, up from the first season to "Ma liste".
 */
class SeasonTabs(
    private val seasons: List<*>,
    private val episodes: List<*>,
    private val watchedIndex: Int,
    private val seasonFocus: FocusRequester,
    private val selectedSeason: IntValue,
    private val episodeFocus: FocusRequester,
    private val listFocus: FocusRequester,
) : Producer {
    override fun invoke(receiver: Any?): Any {
        (receiver as LazyListScope).items(seasons) { season ->
            season as Int
            val lastOfSeason = episodes.indexOfLast { (it as Episode).season == season }
            val selected = season == selectedSeason.get()
            val label = (if (lastOfSeason in 0..watchedIndex) "✓  " else "") + "Saison $season"
            val choose = object : Lambda {
                override fun invoke(): Any {
                    selectedSeason.set(season)
                    return Unit
                }
            }
            val arrows = Padding(Modifier.focusProperties {
                right = episodeFocus
                if (season == seasons.first()) up = listFocus
            })
            SeriesScreenKt.ActionButton(label, selected, if (selected) seasonFocus else null, arrows, choose, currentComposer, 0, 0)
        }
        return Unit
    }
}
