package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A LinkedHashMap that keeps at most {@code maxEntries} entries, dropping the eldest (least recently used when access-ordered). */
public final class LruMap extends LinkedHashMap<Object, Object> {
    private final int maxEntries;

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxEntries) {
        super(initialCapacity, loadFactor, accessOrder);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxEntries;
    }
}
