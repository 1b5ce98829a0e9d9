/*
 * Runs firstInit when variant is 0, otherwise secondInit, from owner's services.
 */
package unnamed

class DelayedInitCoroutine(
    private val owner: Host,
    private val variant: Int
) {
    suspend fun run() {
        val services = owner.services
        if (variant == 0) services.firstInit.initialize() else services.secondInit.execute()
    }
}
