/*
 * Serves two roles depending on the constructor. Built with a MessageToken, it forwards
 * onSeekProcessed to a PlayerListener. Built with a CueSampleWriter, it writes each CueBatch as
 * one sample: the cues become Bundles, which are marshalled with the duration into a Parcel byte
 * array. Those bytes are written, and the sample is committed with flags | 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;

public final class BundleSender implements EventInvoker, ItemConsumer {
    public final int flags;
    public final long time;
    public final Object target;

    public BundleSender(MessageToken playbackInfo, int i, long j) {
        this.target = playbackInfo;
        this.flags = i;
        this.time = j;
    }

    public BundleSender(CueSampleWriter writer, long j, int i) {
        this.target = writer;
        this.time = j;
        this.flags = i;
    }

    @Override
    public final void invoke(Object obj) {
        ((PlayerListener) obj).onSeekProcessed((MessageToken) this.target, this.flags, this.time);
    }

    @Override
    public final void accept(Object obj) {
        CueSampleWriter writer = (CueSampleWriter) this.target;
        CueBatch batch = (CueBatch) obj;
        writer.format.getClass();
        Bundle2 cues = batch.cues;
        long j = batch.durationUs;
        Checks mapper = new Checks((byte) 29);
        ArrayList<Bundle> arrayList = new ArrayList<>(cues.size());
        int size = cues.size();
        for (int i = 0; i < size; i++) {
            arrayList.add((Bundle) mapper.apply(cues.get(i)));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        bundle.putLong("d", j);
        // The Parcel is recycled right after marshall() has produced the byte array.
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        zx1 scratch = writer.scratch;
        scratch.K(marshall, marshall.length);
        writer.output.writeData(marshall.length, scratch);
        long j2 = batch.startTimeUs;
        ap0 format = writer.format;
        long sampleTime = this.time;
        // A start time of Long.MIN_VALUE + 1 keeps this.time. Otherwise the start is added to
        // this.time when format.u is Long.MAX_VALUE, or to format.u, which replaces this.time.
        if (j2 == -9223372036854775807L) {
            qz0.y(format.u == Long.MAX_VALUE);
        } else {
            long u = format.u;
            if (u == Long.MAX_VALUE) {
                sampleTime += j2;
            } else {
                sampleTime = j2 + u;
            }
        }
        writer.output.commitSample(sampleTime, this.flags | 1, marshall.length, 0, null);
    }
}
