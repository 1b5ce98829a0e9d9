package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Obfuscated spellings used by MediaUiComponents: mutableStateOf, and sizes in sp. A TextUnit reaches
 * Java as its packed long and is handed back unchanged to the text facade [v03.b].
 */
object qz0 {
    @JvmStatic fun <T> U(value: T): MutableState<T> = mutableStateOf(value)

    @JvmStatic @JvmName("N") fun N(value: Int): TextUnit = value.sp

    @JvmStatic @JvmName("M") fun M(value: Double): TextUnit = value.sp
}
