package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A time in Unix seconds as "HH:mm" on the TV's clock. */
object TimeFormat {
    @JvmStatic fun format(seconds: Long): String = SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(seconds * 1000L))
}
