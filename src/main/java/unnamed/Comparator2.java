package unnamed;

import java.util.Comparator;

/**
 * The app's list orders, one per kind: 10 and 13 followed series and 15 resume entries, newest first; 24 search
 * matches by rank; 27 programmes by start.
 */
public final class Comparator2 implements Comparator<Object> {
    public final byte kind;

    public Comparator2(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 10:
            case 13:
                return Long.compare(((EpisodeItem) b).updated, ((EpisodeItem) a).updated);
            case 15:
                return Long.compare(((HistoryEntry) b).updated, ((HistoryEntry) a).updated);
            case 24:
                return ((Integer) ((kotlin.Pair) a).getFirst()).compareTo((Integer) ((kotlin.Pair) b).getFirst());
            default:
                return Long.compare(((EpgEntry) a).start, ((EpgEntry) b).start);
        }
    }
}
