package unnamed

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's log: each line is written, dated, to logcat and to [logFile] ("lecture.log"). */
object AppLog {
    @JvmField
    var logFile: File? = null

    /** The same log under the other names the compiled Java code reads it by. */
    @JvmField
    val instance = this

    @JvmField
    val logger = this

    @JvmStatic
    @Synchronized
    fun log(message: String) {
        android.util.Log.i("Dalvetix", message)
        val file = logFile ?: return
        runCatching {
            file.appendText(SimpleDateFormat("dd/MM HH:mm:ss", Locale.FRANCE).format(Date()) + " " + message + "\n")
        }
    }
}
