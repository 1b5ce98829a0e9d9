/*
 * Runs one listener callback of the owner's parent: mode 0 reports a request as started, and any
 * other mode reports it as finished. The pair must hold an Integer first and a PlaybackEntry
 * second, or the casts throw ClassCastException.
 */
package unnamed;

import android.util.Pair;

@SuppressWarnings("ClassCanBeRecord")
public final class DispatchTask implements Runnable {
    public final PlaybackOwner owner;
    public final Pair args;
    public final PlaybackRequest request;
    public final PlaybackCallback callback;
    public final byte mode;

    public DispatchTask(PlaybackOwner owner, Pair args, PlaybackRequest request, PlaybackCallback callback,  byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.args = args;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if(mode == 0) {
            owner.parent.listener.onRequestStarted((Integer) args.first, (PlaybackEntry) args.second, request, callback);
        } else {
            owner.parent.listener.onRequestFinished((Integer) args.first, (PlaybackEntry) args.second, request, callback);
        }
    }
}
