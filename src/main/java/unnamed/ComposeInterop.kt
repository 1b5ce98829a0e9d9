package unnamed

/** A composable lambda as the compiled code runs it (with its Composer and change flags); a Kotlin cast would check the arity. */
@Suppress("UNCHECKED_CAST")
fun <T> asCompiled(content: Any): T = content as T
