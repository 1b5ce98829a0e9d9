package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs Kotlin @Composable content under the composer that compiled Java code hands on. */
fun Composer.call(content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}
