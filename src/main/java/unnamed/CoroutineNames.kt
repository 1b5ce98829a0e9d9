package unnamed

import kotlinx.coroutines.CoroutineScope

/** The names of the coroutine machinery in the merged suspend blocks over SuspendLambda (CoroutineStateMachine). */
typealias SuspendLambdaBase = SuspendLambda
typealias CoroutineContinuation = Resumable
typealias TaskScope = CoroutineScope
typealias TwoArgFunction = SuspendFunction2
typealias SuspendState = SuspendMarker

/** The suspended marker of coroutines. */
object SuspendMarker {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

/** Unit. */
object UnitValue {
    @JvmField val INSTANCE: Unit = Unit
    @JvmField val instance: Unit = Unit
}

/** Result.throwOnFailure on what a suspend block is resumed with (boxed or not, or the app's own [Failure]). */
object ResultChecks {
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    @JvmStatic fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
        if (result is Result.Failure) throw result.exception
        if (result is Failure) throw result.exception
    }
}

/** Kotlin's toIntOrNull. */
object StringParsing {
    @JvmStatic fun toIntOrNull(text: String): Int? = text.toIntOrNull()
}
