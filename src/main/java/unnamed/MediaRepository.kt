package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The catalogue, under the name CoroutineStateMachine uses. */
typealias MediaRepository = VodCatalogue

/**
 * The titles of a theme row ([VodCatalogue.loadCategory]) for compiled suspend code that hands its
 * own continuation: the list, or COROUTINE_SUSPENDED and later `completion` resumed with it.
 */
@Suppress("UNCHECKED_CAST")
fun VodCatalogue.loadTheme(key: String, completion: Continuation<*>): Any? =
    suspend { loadCategory(key) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
