package unnamed;

import androidx.compose.runtime.DisposableEffectResult;

/** What a player effect undoes when the player leaves: kind 7 removes the player's key handler. */
public final class DisposeAction implements DisposableEffectResult {
    public final AppComponents app;
    public final byte kind;

    public DisposeAction(AppComponents app, byte kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void dispose() {
        app.keyHandler = null;
    }
}
