package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/** media3's Player.Listener as the app's listener implements it: errors arrive as {@link PlayerError}. */
public interface PlaybackListener extends Player.Listener {
    void onPlayerError(PlayerError error);

    @Override
    default void onPlayerError(PlaybackException error) {
        onPlayerError(new PlayerError(error));
    }
}
