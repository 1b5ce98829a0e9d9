/*
 * Loads a series' details for its page as a suspend block. On success it clears the error and
 * stores the result; on failure it logs and stores a message. Cancellation passes through
 * unchanged, so leaving the page does not show an error.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The series page's load: the series' details (VodCatalogue.loadSeries, EpgFetchContinuation kind 2)
 * into [details], or the failure's message into [error].
 */
class PlaybackCoroutine(
    private val components: AppComponents,
    private val channel: ChannelInfo,
    private val details: State<*>,
    private val error: State<*>,
    completion: Continuation<*>?,
) : SuspendFunction2 {
    /**
     * Both states are cast to MutableState when written, so callers must pass writable states, or
     * the write throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? = startWith(completion) {
        try {
            // Hands the continuation straight to loadSeries, which either returns the value or
            // suspends and resumes later. The error is cleared before details are set, so a retry
            // that succeeds hides the old message.
            val loaded = suspendCoroutineUninterceptedOrReturn<Any?> { components.vodCatalogue.loadSeries(channel, it) }
            (error as MutableState<Any?>).value = null
            (details as MutableState<Any?>).value = loaded
        } catch (e: CancellationException) {
            // CancellationException is an Exception too, so it is rethrown here first; otherwise
            // the catch below would report cancellation as a failure.
            throw e
        } catch (e: Exception) {
            // The log keeps the exception's full text. The shown message falls back to the class
            // name, so a NullPointerException with no message shows "NullPointerException".
            AppLog.log("série « ${channel.title} » : chargement impossible ($e)")
            (error as MutableState<Any?>).value = e.message ?: e.javaClass.simpleName
        }
    }
}
