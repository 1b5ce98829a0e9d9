package unnamed

/** Kotlin's error() under the name the compiled code calls. */
object sd0 {
    @JvmStatic fun m(message: String): Nothing = throw IllegalStateException(message)
}
