package unnamed

/** Obfuscated spellings used by SuspendRefreshJob: Kotlin's toSet, take and firstOrNull. */
object vt {
    @JvmStatic fun M0(items: Iterable<*>): Set<*> = items.toSet()

    @JvmStatic fun G0(items: Iterable<*>, n: Int): List<*> = items.take(n)

    @JvmStatic fun v0(items: List<*>): Any? = items.firstOrNull()
}
