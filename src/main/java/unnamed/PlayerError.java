package unnamed;

import androidx.media3.common.PlaybackException;

/** The player's error as the app's listener receives it: media3's PlaybackException, which it wraps as its cause. */
public final class PlayerError extends PlaybackException {
    public PlayerError(PlaybackException error) {
        super(error.getMessage(), error, error.errorCode);
    }
}
