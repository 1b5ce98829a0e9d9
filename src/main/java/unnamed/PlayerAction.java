/*
 * Flips the player's play-when-ready request on each call, then sets the shared flag to true.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

/** "Lire/Pause" (kind 27): plays or pauses, the controls kept on screen. */
public final class PlayerAction implements Lambda {
    private final ExoPlayer player;
    private final ValueHolder flag;
    private final byte kind;

    public PlayerAction(ExoPlayer player, ValueHolder flag, byte kind) {
        this.player = player;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Reads playWhenReady, not isPlaying, so a press while the player buffers still flips the
        // request.
        player.setPlayWhenReady(!player.getPlayWhenReady());
        flag.setValue(true);
        return Unit.INSTANCE;
    }
}
