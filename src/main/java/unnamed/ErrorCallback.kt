package unnamed

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The app's scope for its background work, and what the household agent asks of the running app:
 * apply a command from the dashboard, take a licence, give its version and its status.
 */
interface ErrorCallback : CoroutineScope {
    fun onCommand(intent: Intent)

    fun onLicence(licence: JSONObject)

    fun versionInfo(): JSONObject

    fun canProposeUpdate(): Boolean

    fun beforeSync()

    fun status(): JSONObject
}
