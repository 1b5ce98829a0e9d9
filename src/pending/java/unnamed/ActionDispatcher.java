/*
 * Implements several single-method callback interfaces at once, each method casting payload to the
 * type it needs. kind selects the branch wherever a method switches on it, and the other methods
 * ignore it. Only payload and kind are stored; the remaining constructor arguments are not kept.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class ActionDispatcher implements ValueConsumer, TrackFactory, TimeMapper, ExtractorProvider, Transform, Seeker, Reset {
    public final byte kind;
    public final Object payload;

    /**
     * Fixes kind at 4, which dispatch sends to onTimelineChanged with this LoadData.
     */
    public ActionDispatcher(PlaybackEventTime eventTime, LoadInfo loadInfo, LoadData payload, IOException error, boolean wasCanceled) {
        this.kind = 4;
        this.payload = payload;
    }

    public ActionDispatcher(PlaybackEventTime eventTime, Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Fixes kind at 5; for that kind, dispatch only null-checks the listener and calls nothing on
     * it.
     */
    public ActionDispatcher(PlaybackEventTime eventTime, Object payload, long value) {
        this.kind = 5;
        this.payload = payload;
    }

    public ActionDispatcher(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void dispatch(Object obj) {
        byte kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 2:
                PlaybackError playerError = (PlaybackError) payload;
                ((PlayerListener) obj).onPlayerError(playerError);
                return;
            case 3:
                MediaItem mediaItem = (MediaItem) payload;
                ((PlayerListener) obj).onMediaItemChanged(mediaItem);
                return;
            case 4:
                LoadData loadData = (LoadData) payload;
                ((PlayerListener) obj).onTimelineChanged(loadData);
                return;
            case 5:
                ((PlayerListener) obj).getClass();
                return;
            case 8:
                MediaInfo mediaInfo = (MediaInfo) payload;
                ((Listener2) obj).onInfoChanged(mediaInfo);
                return;
            case 9:
                TrackSelection trackSelection = (TrackSelection) payload;
                ((Listener2) obj).onSelectionChanged(trackSelection);
                return;
            case 10:
                DeviceInfo deviceInfo = (DeviceInfo) payload;
                ((Listener2) obj).onDeviceChanged(deviceInfo);
                return;
            case 11:
                // Kind 11 reports the session owner's metadata through the same onInfoChanged
                // callback as kind 8.
                PlayerSession playerSession = (PlayerSession) payload;
                ((Listener2) obj).onInfoChanged(playerSession.owner.metadata);
                return;
            case 12:
                PlaybackParams playbackParams = (PlaybackParams) payload;
                ((Listener2) obj).onParametersChanged(playbackParams);
                return;
            default:
                Defaults2 defaults2 = (Defaults2) payload;
                ((Listener2) obj).onListChanged(defaults2);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((ListBuilder) this.payload).add((BuilderItem) obj);
    }

    @Override
    public final Object apply(Object obj) {
        Rule rule = (Rule) this.payload;
        Candidate candidate = (Candidate) obj;
        if (candidate != null) {
            if ((rule.flags & 0x400) != 0 && !ValueChecks.matches(candidate.value)) {
                candidate = null;
            }
            return candidate;
        }
        return null;
    }

    @Override
    public final void consume(long j, ParsableBytes parsableBytes) {
        byte kind = this.kind;
        CaptionReader reader = (CaptionReader) this.payload;
        switch (kind) {
            case 22:
                Lambdas.consume(j, parsableBytes, reader.outputs);
                return;
            default:
                Lambdas.consumeAll(j, parsableBytes, reader.outputs);
                return;
        }
    }

    @Override
    public final Defaults2 createTrackGroup(int i, TrackGroup group, int[] iArr) {
        TrackParameters parameters = (TrackParameters) this.payload;
        ListBuilder builder = ListFactory.builder();
        for (int i2 = 0; i2 < group.length; i2++) {
            builder.add(new TrackInfo(i, group, i2, parameters, iArr[i2]));
        }
        return builder.build();
    }

    @Override
    public final long timeFor(long j) {
        StreamMetadata metadata = (StreamMetadata) this.payload;
        return PlayerTags.constrain(j * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L);
    }

    @Override
    public final Extractor getExtractor() {
        byte kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 16:
                return ((ExtractorProvider) ((Delegate) payload).inner).getExtractor();
            // Every other kind is the app's factory over the film reserve (src/main).
        }
    }

    // Removes the first registration of this callback
    public final void refreshCues() {
        // Builds a new list without the first entry equal to the callback and swaps it into
        // ListRegistry.entries under the lock; later equal entries stay, and the old list object
        // is left unchanged.
        SuspendFunction2 callback = (SuspendFunction2) this.payload;
        synchronized (ListRegistry.lock) {
            Iterable iterable = ListRegistry.entries;
            iterable.getClass();
            ArrayList arrayList = new ArrayList<>(Lists2.collectionSizeOrDefault(iterable, 10));
            boolean removed = false;
            for (Object obj : iterable) {
                boolean keep = true;
                if (!removed && Compare.areEqual(obj, callback)) {
                    removed = true;
                    keep = false;
                }
                if (keep) {
                    arrayList.add(obj);
                }
            }
            ListRegistry.entries = arrayList;
        }
    }
}
