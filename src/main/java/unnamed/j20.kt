package unnamed

/** The suspended marker of coroutines, under the name the compiled Kotlin reads. */
object j20 {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
