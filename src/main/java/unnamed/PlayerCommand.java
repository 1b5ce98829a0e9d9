package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

/** The controls' seeks: kind 0 "Reculer" (10 s back), kind 1 "Début" (to the start). */
public final class PlayerCommand implements Lambda {
    private final ExoPlayer player;
    private final byte kind;

    public PlayerCommand(ExoPlayer player, byte kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        player.seekTo(kind == 0 ? Math.max(player.getCurrentPosition() - 10000L, 0L) : 0L);
        return Unit.INSTANCE;
    }
}
