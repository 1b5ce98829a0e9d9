package unnamed

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters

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

    /** seekTo(position) */
    fun J(position: Long) = seekTo(position)

    /** seekTo(item, position); C.TIME_UNSET goes to the item's default position (the live edge). */
    fun I(item: Int, position: Long, repeat: Boolean) = seekTo(item, position)

    /** currentMediaItemIndex */
    fun k(): Int = currentMediaItemIndex

    /** prepare() */
    fun F() = prepare()

    /** playWhenReady = play */
    fun P(play: Boolean) { playWhenReady = play }

    /** duration, C.TIME_UNSET when unknown */
    fun r(): Long = duration

    /** currentPosition */
    fun m(): Long = currentPosition
    /** setSeekParameters */
    fun R(parameters: SeekParameters) = setSeekParameters(parameters)

    companion object {
        const val UNSET = C.TIME_UNSET
    }
}
