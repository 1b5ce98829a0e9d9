package unnamed

import androidx.media3.exoplayer.SeekParameters

/** media3's SeekParameters constants under the compiled code's name: [c] while FF/REW steps, [e] the default. */
object gk2 {
    @JvmField val c: SeekParameters = SeekParameters.PREVIOUS_SYNC
    @JvmField val e: SeekParameters = SeekParameters.DEFAULT
}
