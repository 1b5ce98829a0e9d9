package unnamed

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

/** The player's own spellings in the compiled code (Java casts its ExoPlayer to it). */
typealias PlayerImpl = PlayerState
typealias PlayerBase = PlayerState

/**
 * The app's one ExoPlayer, under the names the compiled code casts it to (PlayerState, PlayerImpl,
 * PlayerBase), with each of their spellings handed on to the real media3 player.
 */
class PlayerState(player: ExoPlayer) : ExoPlayer by player {
    fun durationMs(): Long = duration
    fun positionMs(): Long = currentPosition
    fun bufferedPositionMs(): Long = bufferedPosition
    fun liveOffsetMs(): Long = currentLiveOffset
    fun setPlaying(play: Boolean) { playWhenReady = play }
    fun playing(): Boolean = isPlaying
    fun currentPosition(): Long = currentPosition
    fun bufferedPosition(): Long = bufferedPosition
    fun duration(): Long = duration
    fun playWhenReady(): Boolean = playWhenReady

    companion object {
        const val UNSET = C.TIME_UNSET
    }
}
