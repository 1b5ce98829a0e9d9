package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Runs a suspend body with the continuation that compiled code hands on: its result, or COROUTINE_SUSPENDED. */
@Suppress("UNCHECKED_CAST")
fun startWith(completion: Any?, body: suspend () -> Any?): Any? =
    body.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
