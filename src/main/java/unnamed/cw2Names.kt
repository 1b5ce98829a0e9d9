package unnamed

import androidx.media3.common.PlaybackException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The obfuscated names of the coroutine machinery in the compiled Kotlin bodies over cw2. */
typealias dq0 = Function2<Any?, Any?, Any?>
typealias b10 = Continuation<Any?>
typealias i20 = CoroutineScope

/** The player's error (its [PlaybackException.errorCode] is `j`). */
typealias fi0 = PlaybackException

val PlaybackException.j: Int get() = errorCode

/** The live recorder held by the player (a null check only, until the recorder is in). */
typealias le1 = Any

/** What holds back the position restore (a null check only). */
typealias wk0 = Any
