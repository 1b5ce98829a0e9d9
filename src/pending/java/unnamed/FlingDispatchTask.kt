package unnamed

import androidx.compose.ui.unit.Velocity

/**
 * Transmet au parent la vitesse d'un lancer, comme consommée ou comme disponible.
 */
class FlingDispatchTask(private val consumedByChild: Boolean, private val owner: NestedScrollHost, private val velocity: Velocity) {
    suspend fun run() {
        // A fling the child did not consume is passed on whole as available. Otherwise it is
        // reported as consumed.
        if (!consumedByChild) {
            owner.nestedScrollDispatcher.dispatchPostFling(Velocity.Zero, velocity)
        } else {
            owner.nestedScrollDispatcher.dispatchPostFling(velocity, Velocity.Zero)
        }
    }
}
