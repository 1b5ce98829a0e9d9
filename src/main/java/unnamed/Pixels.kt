package unnamed

/** A size in pixels (coil's Dimension.Pixels) under SeriesScreenKt's name. */
class Pixels(@JvmField val px: Int) {
    companion object {
        /** coil's check: a size in pixels is above zero. */
        @JvmStatic fun validate(px: Int) = require(px > 0) { "px must be > 0." }
    }
}
