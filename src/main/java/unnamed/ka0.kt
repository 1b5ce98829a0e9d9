package unnamed

/** A static read that SuspendRefreshJob's compiled bodies make and do not use (a class's initialisation). */
object ka0 {
    @JvmField val a: Unit = Unit
}
