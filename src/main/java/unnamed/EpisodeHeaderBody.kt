/*
 * Draws the inside of one episode card as a composable with a box scope and a focus flag. It runs
 * its Compose content through Composer.call under the composer it receives. The card stacks a
 * tinted background, a column with a detail line, a title and a two-line summary, and a progress
 * bar that appears only when some of the episode has been played.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content of an episode's card on the series page: its label and date line ([title], [overview] as the
 * page gives them, the length and "✓ Vu"), the title and summary shown (TMDB's when it has them), and
 * the part already watched as a bar at the bottom.
 */
class EpisodeHeaderBody(
    private val episodeInfo: EpisodeInfo?,
    private val episode: Episode,
    private val title: String?,
    private val overview: String?,
    private val watched: Boolean,
    private val durationMin: Int,
    private val progress: Float,
    private val shownOverview: String?,
    private val isAhead: Boolean,
    private val shownTitle: String?,
) : Function4<BoxScope, Boolean, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, focused: Boolean, composer: Composer, changed: Int) {
        // Compose code inside this lambda runs under the composer that the caller passed in.
        composer.call {
            // The colour fields are stored as Long, and toULong rebuilds the packed Color value
            // from them.
            val muted = Color(MediaUiComponents.colorMuted.toULong())
            // The second background is drawn over the first, so focus adds a 12 % white veil on
            // top of the highlight colour.
            Box(Modifier.fillMaxSize().background(Color(MediaUiComponents.colorHighlight.toULong()))
                .background(if (focused) Color.White.copy(alpha = 0.12f) else Color.Transparent)) {
                Column(Modifier.fillMaxHeight().padding(horizontal = 14.dp, vertical = 8.dp)) {
                    // listOfNotNull drops the missing parts: for example "S2 · É3", no date, 42
                    // and watched give "S2 · É3  ·  42 min  ·  ✓ Vu".
                    val line = listOfNotNull(title, overview, if (durationMin > 0) "$durationMin min" else null, if (watched) "✓ Vu" else null)
                    Text(line.joinToString("  ·  "), color = if (watched) muted else Color(MediaUiComponents.currentColor().toULong()), fontSize = 10.sp)
                    // A watched title is dimmed only while the card is unfocused, so the focused
                    // card stays readable.
                    Text(shownTitle.orEmpty(), color = if (watched && !focused) muted else Color.White, fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(shownOverview.orEmpty(), color = muted, fontSize = 10.sp, lineHeight = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                // A progress of zero or less draws no bar.
                if (progress > 0f) {
                    // coerceAtMost caps the bar at full width, so 0.4 fills 40 % of the width and
                    // 1.3 fills it all.
                    Box(Modifier.align(Alignment.BottomStart).fillMaxWidth(progress.coerceAtMost(1f)).height(3.dp)
                        .background(Color(MediaUiComponents.currentColor().toULong())))
                }
            }
        }
    }
}
