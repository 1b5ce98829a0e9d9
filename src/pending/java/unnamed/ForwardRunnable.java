/*
 * Runnable that carries one load event. run unpacks pair into an Integer and a PlaybackEntry and
 * passes them, with the request, session and index, to owner.host.listener.onLoadEvent.
 */
package unnamed;

import android.util.Pair;

public final class ForwardRunnable implements Runnable {
    public final PlaybackOwner owner;
    /**
     * first must be an Integer and second a PlaybackEntry, or run fails with a ClassCastException.
     */
    public final Pair pair;
    public final PlaybackRequest callback;
    public final Session source;
    public final int index;

    public ForwardRunnable(PlaybackOwner owner, Pair pair, PlaybackRequest request, Session session, int index) {
        this.owner = owner;
        this.pair = pair;
        this.callback = request;
        this.source = session;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.host.listener.onLoadEvent((Integer) this.pair.first, (PlaybackEntry) this.pair.second, this.callback, this.source, this.index);
    }
}
