/*
 * Compose calls this to restart the series detail scope. It redraws SeriesDetailContent with the
 * components and channel captured when the block was built.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link SeriesScreenKt#SeriesDetailContent} (kind 16, the only one built): runs it again. */
public final class TaggedRestart implements Function2<Composer, Integer, Unit> {
    private final byte kind;
    private final int changed;
    private final AppComponents components;
    private final ChannelInfo channel;

    public TaggedRestart(byte kind, int changed, AppComponents components, ChannelInfo channel) {
        this.kind = kind;
        this.changed = changed;
        this.components = components;
        this.channel = channel;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        // Any kind other than 16 throws, so a block built for another kind fails at once instead
        // of drawing this content.
        if (kind != 16) throw new IllegalStateException("TaggedRestart kind " + kind);
        // OR-ing 1 into the saved changed flags sets Compose's force bit, so the restarted call
        // recomposes instead of skipping.
        SeriesScreenKt.SeriesDetailContent(components, channel, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
