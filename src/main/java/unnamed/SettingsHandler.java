package unnamed;

import android.content.SharedPreferences;
import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

/**
 * "Générique" (kind 1): the series' end credits start here; keeps the time left under the show's key
 * (prefsKey), which AutoSkipLambda reads to offer the next episode at that point of each one.
 */
public final class SettingsHandler implements Lambda {
    private final String prefsKey;
    private final ExoPlayer player;
    private final SharedPreferences preferences;
    private final byte kind;

    public SettingsHandler(String prefsKey, ExoPlayer player, SharedPreferences preferences, PlaybackSource mediaSourceFactory, AppComponents settings,
                           ValueHolder speedFlag, ValueHolder volumeState, ValueHolder muteState, ValueHolder fullscreenFlag, ValueHolder captionState, ValueHolder captionFlag, byte kind) {
        this.prefsKey = prefsKey;
        this.player = player;
        this.preferences = preferences;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        long left = player.getDuration() - player.getCurrentPosition();
        if (prefsKey != null && player.getDuration() > 0 && left > 0) preferences.edit().putLong(prefsKey, left).apply();
        return Unit.INSTANCE;
    }
}
