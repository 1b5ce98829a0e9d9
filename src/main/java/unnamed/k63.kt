package unnamed

/** Unit, under the name the compiled code reads. */
object k63 {
    @JvmField val a: Unit = Unit
}
