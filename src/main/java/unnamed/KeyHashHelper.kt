package unnamed

import androidx.compose.runtime.Composer

/** The compiled Layout's key-hash step: the node's composite key hash, then the reconcile Layout runs before the modifier. */
object KeyHashHelper {
    @JvmStatic fun setKeyHash(hash: Int, composer: Composer, setter: NodeSetter, same: Composer) {
        Updaters.set(setter, composer, hash)
        Updaters.reconcile(composer)
    }
}
