package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import fr.dalvetix.tv.MainActivity

/**
 * The compiled content lambdas MainActivity builds; kind 13 is the app's root ([AppRoot]). It runs
 * as the `Function2<Composer, Int, Unit>` a composable lambda compiles to.
 */
class ContentFunction(private val activity: MainActivity, private val kind: Byte) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = { AppRoot(activity) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
}
