/*
 * Moves a pending seek target 30 seconds forward each time it is invoked. The target comes from
 * the chosen position if one is set, else from the player's current position.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

/** "Avancer" (kind 0): moves the position chosen along the bar 30 s on, at most to a second before the end. */
public final class SkipHandler implements Lambda {
    private final ExoPlayer player;
    private final ValueHolder lastPositionState;
    private final ValueHolder bufferedFlag;
    private final byte kind;

    public SkipHandler(long[] endPositions, ExoPlayer player, ValueHolder lastPositionState, ValueHolder bufferState, ValueHolder trackState, ValueHolder bufferedFlag, byte kind) {
        this.player = player;
        this.lastPositionState = lastPositionState;
        this.bufferedFlag = bufferedFlag;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // A null value means no position has been chosen along the bar yet, so the player's own
        // position becomes the base.
        Long chosen = (Long) lastPositionState.getValue();
        long duration = player.getDuration();
        long next = (chosen != null ? chosen : player.getCurrentPosition()) + 30000L;
        // For example, chosen 95 000 ms with duration 120 000 ms gives 125 000, clamped to 119
        // 000. A duration of zero or less leaves the sum unclamped.
        lastPositionState.setValue(duration > 0 ? Math.min(next, duration - 1000L) : next);
        bufferedFlag.setValue(true);
        return Unit.INSTANCE;
    }
}
