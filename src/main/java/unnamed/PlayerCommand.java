package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

/**
 * The controls' seeks: kind 0 "Reculer" (10 s back), kind 1 "Début" (to the start). A position still chosen along
 * the bar is dropped (the button pressed last wins), and "Reculer" goes back from it.
 */
public final class PlayerCommand implements Lambda {
    private final ExoPlayer player;
    private final ValueHolder lastPositionState;
    private final byte kind;

    public PlayerCommand(ExoPlayer player, ValueHolder lastPositionState, byte kind) {
        this.player = player;
        this.lastPositionState = lastPositionState;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Long chosen = (Long) lastPositionState.getValue();
        lastPositionState.setValue(null);
        long from = chosen != null ? chosen : player.getCurrentPosition();
        player.seekTo(kind == 0 ? Math.max(from - 10000L, 0L) : 0L);
        return Unit.INSTANCE;
    }
}
