package unnamed

/** Kotlin's throwOnFailure for the hand-written suspend blocks: rethrows a failed step's exception. */
object ResultChecks {
    @JvmName("throwOnFailureResult")
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }

    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
