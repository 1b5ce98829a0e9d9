package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search catalogue: every film and series of the account (or the demo items), with their
 * normalized titles ({@link AdultFilter#normalize}) and the films and series by id.
 */
public final class CatalogueData {
    public volatile List<ChannelInfo> items = Collections.emptyList();
    /** AdultFilter.normalize of each item's title, in the order of items. */
    public volatile String[] names = new String[0];
    /** Films by id. */
    public volatile Map<String, ChannelInfo> primaryIndex = Collections.emptyMap();
    /** Series by id. */
    public volatile Map<String, ChannelInfo> secondaryIndex = Collections.emptyMap();
    /** When update last ran (System.currentTimeMillis), 0 before. */
    public volatile long loadedAt;

    public synchronized void update(List<ChannelInfo> list) {
        String[] newNames = new String[list.size()];
        Map<String, ChannelInfo> movies = new HashMap<>();
        Map<String, ChannelInfo> series = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            ChannelInfo item = list.get(i);
            newNames[i] = AdultFilter.normalize(item.title);
            if (item.kind == MediaType.MOVIE) {
                movies.put(item.id, item);
            } else if (item.kind == MediaType.SERIES) {
                series.put(item.id, item);
            }
        }
        names = newNames;
        primaryIndex = movies;
        secondaryIndex = series;
        items = list;
        loadedAt = System.currentTimeMillis();
    }

    public boolean isLoaded() {
        return !items.isEmpty();
    }

    /**
     * The first film ("movie") or series ("tv") of the catalogue whose TMDB id is tmdbId, or null.
     */
    public ChannelInfo findChannel(String tmdbType, String tmdbId) {
        MediaType kind = "movie".equals(tmdbType) ? MediaType.MOVIE : "tv".equals(tmdbType) ? MediaType.SERIES : null;
        for (ChannelInfo item : items) {
            if (item.kind == kind && tmdbId.equals(item.tmdbId)) {
                return item;
            }
        }
        return null;
    }

    /** The film or series of that id, or null. */
    public ChannelInfo find(MediaType kind, String id) {
        if (kind == MediaType.MOVIE) {
            return primaryIndex.get(id);
        }
        return kind == MediaType.SERIES ? secondaryIndex.get(id) : null;
    }
}
