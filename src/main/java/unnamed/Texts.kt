package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * material3 Text under the name SeriesScreenKt calls: thirteen of its parameters, then the composer,
 * two changed masks and the default mask, whose bits follow Text's own parameter order (text 0,
 * modifier 1, color 2, fontSize 4, fontWeight 6, letterSpacing 8, lineHeight 11, overflow 12, softWrap 13,
 * maxLines 14, minLines 15); a bit set leaves that parameter at Text's default.
 */
object Texts {
    @JvmStatic @JvmName("text")
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: TextUnit, fontWeight: TextWeight?, letterSpacing: TextUnit,
        fontStyle: Any?, lineHeight: TextUnit, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        fun given(slot: Int) = defaults and (1 shl slot) == 0
        composer.call {
            Text(
                text, modifier ?: Modifier,
                color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
                fontSize = if (given(4)) fontSize else TextUnit.Unspecified,
                fontWeight = if (given(6)) fontWeight?.weight else null,
                letterSpacing = if (given(8)) letterSpacing else TextUnit.Unspecified,
                lineHeight = if (given(11)) lineHeight else TextUnit.Unspecified,
                overflow = if (given(12) && overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
                softWrap = !given(13) || softWrap,
                maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
                minLines = if (given(15)) minLines else 1,
            )
        }
    }

    /** A StringBuilder started with these three parts, as the compiled string concatenations build log lines. */
    @JvmStatic fun builder(start: String, value: Long, end: String): StringBuilder = StringBuilder(start).append(value).append(end)
}
