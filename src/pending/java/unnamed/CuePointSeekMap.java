/*
 * Builds a seek table from the cue points of one track: each cue gives a time and a byte offset,
 * and its size and duration come from the gap to the next cue. The last kept cue runs to the
 * segment end and the total duration. Trailing cues at or past the duration are dropped. With no
 * cues for the track, seeking always lands at the start and the map reports itself unseekable.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public final class CuePointSeekMap implements SeekMap {
    public final SparseArray cuePoints;
    public final long durationUs;
    public final int cueTrack;
    public final SeekTable seekTable;

    public CuePointSeekMap(SparseArray cuePoints, long durationUs, int cueTrack, long segmentContentPosition, long segmentContentSize) {
        this.cuePoints = cuePoints;
        this.durationUs = durationUs;
        this.cueTrack = cueTrack;
        List list = (List) cuePoints.get(cueTrack);
        SeekTable table;
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            int[] sizes = new int[size];
            long[] offsets = new long[size];
            long[] durations = new long[size];
            long[] times = new long[size];
            int i = 0;
            for (int i1 = 0; i1 < size; i1++) {
                CuePoint cue = (CuePoint) list.get(i1);
                times[i1] = cue.timeUs;
                offsets[i1] = cue.position;
            }
            int last;
            // For every cue but the last, size and duration are gaps to the next cue; cues at (0
            // us, offset 100) and (2000000 us, offset 5100) give size 5000 and duration 2000000.
            while (true) {
                last = size - 1;
                if (i >= last) {
                    break;
                }
                int next = i + 1;
                sizes[i] = (int) (offsets[next] - offsets[i]);
                durations[i] = times[next] - times[i];
                i = next;
            }
            int end;
            // Steps back past cues at or beyond durationUs, but stops at index 0 even if that cue
            // is beyond too.
            for (end = last; end > 0 && times[end] >= durationUs; end--) {
            }
            // The last kept cue spans to the segment end; with position 100, size 10000 and offset
            // 5100, its size is 5000.
            sizes[end] = (int) (segmentContentPosition + segmentContentSize - offsets[end]);
            durations[end] = durationUs - times[end];
            // When cues were skipped, all four arrays are cut to end + 1 entries.
            if (end < last) {
                Util.logWarning("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                end++;
                sizes = Arrays.copyOf(sizes, end);
                offsets = Arrays.copyOf(offsets, end);
                durations = Arrays.copyOf(durations, end);
                times = Arrays.copyOf(times, end);
            }
            table = new SeekTable(sizes, offsets, durations, times);
        } else {
            table = null;
        }
        this.seekTable = table;
    }

    @Override
    public final SeekPoints getSeekPoints(long j) {
        SeekTable seekTable = this.seekTable;
        return seekTable != null ? seekTable.getSeekPoints(j) : new SeekPoints(SeekPoint.START, SeekPoint.START);
    }

    @Override
    public final boolean isSeekable() {
        List list = (List) this.cuePoints.get(this.cueTrack);
        return (list == null || list.isEmpty()) ? false : true;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
