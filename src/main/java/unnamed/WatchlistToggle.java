package unnamed;

import kotlin.Unit;

/** "+ Ma liste" / "✓ Ma liste" of the series page (kind 3, the only one built): adds the series to the list or removes it. */
public final class WatchlistToggle implements Lambda {
    private final AppComponents components;
    private final ChannelInfo channel;
    private final byte kind;

    public WatchlistToggle(AppComponents components, ChannelInfo channel, byte kind) {
        this.components = components;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind != 3) throw new IllegalStateException("WatchlistToggle kind " + kind);
        components.toggleMyList(channel);
        return Unit.INSTANCE;
    }
}
