@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

/**
 * Obfuscated spellings used by MediaUiComponents for the update block of a Layout node: Updater.set and
 * the reconcile step Layout runs before setting the modifier. ComposeUiNode is @PublishedApi internal,
 * which Compose's own inline Layout reaches from the caller's code; hence the suppression.
 */
object w21 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> P(setter: Function2<*, T, Unit>, composer: Composer, value: T) {
        Updater<ComposeUiNode>(composer).set(value, setter as Function2<ComposeUiNode, T, Unit>)
    }

    @JvmStatic fun N(composer: Composer) {
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
    }

    /** Result.throwOnFailure for the compiled suspend bodies. */
    @JvmStatic fun T(result: Any?) {
        if (result is Result.Failure) throw result.exception
        if (result is Failure) throw result.exception
    }
}
