package unnamed

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Sizes in sp (the packed TextUnit that Java sees as a long) and observable values, under the names SeriesScreenKt calls. */
object Values {
    @JvmStatic @JvmName("sp") fun sp(value: Int): TextUnit = value.sp

    @JvmStatic @JvmName("spOf") fun spOf(value: Double): TextUnit = value.sp

    /** mutableStateOf(value), as the observable value the app's suspend blocks write ([ValueHolder]). */
    @JvmStatic fun mutableState(value: Any?): ValueHolder = ValueHolder(value)
}
