/*
 * Records each uncaught exception in a text file, then passes it on to the handler given as
 * previous, if there is one.
 */
package unnamed

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Writes each uncaught exception to [file] ("plantages.log"), then hands it to the previous handler. */
class CrashHandler(
    private val file: File,
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        // runCatching swallows a failed write, such as a missing folder, so logging never replaces
        // the original error and the previous handler is still reached.
        runCatching {
            val trace = StringWriter().also { error.printStackTrace(PrintWriter(it)) }
            file.appendText("=====\n" + SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.FRANCE).format(Date()) + " (" + thread.name + ")\n" + trace + "\n")
        }
        previous?.uncaughtException(thread, error)
    }
}
