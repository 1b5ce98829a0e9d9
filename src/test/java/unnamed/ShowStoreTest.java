/*
 * Exercises ShowStore, a per-profile store built from a Context, a profile name and a byte. The
 * tests pair byte 1 with resume history, 0 with followed series, and 2 with searches, favourites
 * and the saved list. Each test writes through one instance and checks what a reader gets back:
 * newest-first order, the size limits, replacement by key, cleaned titles and searches, and the
 * skipping of unreadable list data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowStoreTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private static HistoryEntry entry(String key, String title, long pos, long updated) {
        return new HistoryEntry(key, MediaType.MOVIE, title, null, null, "http://x/" + key + ".mp4", pos, 5400L, null, null, updated);
    }

    @Test
    public void resumeHistoryIsKeptPerProfileAndFoundAgain() {
        ShowStore history = new ShowStore(context, "salon-123", (byte) 1);
        history.saveEntry(entry("movie:1", "FR - Le Convoi (2024)", 600L, 100L));
        history.saveEntry(entry("movie:2", "Mirage", 60L, 200L));
        // Same key as the first save with a later update time; the assertions expect it to replace
        // that entry instead of adding a third one, and to become the newest.
        history.saveEntry(entry("movie:1", "Le Convoi", 1200L, 300L));

        // A new store on the same profile reads what the first one wrote, newest first, titles cleaned.
        ShowStore again = new ShowStore(context, "salon-123", (byte) 1);
        List<HistoryEntry> entries = again.getEntries();
        assertEquals(2, entries.size());
        assertEquals("movie:1", entries.get(0).key);
        assertEquals(1200L, again.findEntry("movie:1").pos);
        assertEquals("Le Convoi", again.findEntry("movie:1").title);
        assertNull(again.findEntry("movie:3"));

        again.removeByKey("movie:2");
        assertEquals(1, again.getEntries().size());
        // A different profile name with the same byte sees nothing, so the entries are kept apart
        // per profile.
        assertTrue(new ShowStore(context, "autre-1", (byte) 1).getEntries().isEmpty());
    }

    @Test
    public void historyKeepsTheThirtyNewest() {
        ShowStore history = new ShowStore(context, "p", (byte) 1);
        // Entries 0 to 34 with update time i; the newest 30 are movie:5 to movie:34, so movie:4
        // and all older ones are dropped.
        for (int i = 0; i < 35; i++) {
            history.saveEntry(entry("movie:" + i, "Film " + i, i, i));
        }
        List<HistoryEntry> entries = history.getEntries();
        assertEquals(30, entries.size());
        assertEquals("movie:34", entries.get(0).key);
        assertNull(history.findEntry("movie:4"));
    }

    @Test
    public void followedSeriesAreReplacedById() {
        ShowStore follows = new ShowStore(context, "p", (byte) 0);
        follows.addEpisode(new EpisodeItem("s1", "Orbite", null, 1, 2, 10L, 0, null, false, 10L, 5));
        follows.addEpisode(new EpisodeItem("s2", "Brigade Sud", "img", 2, 1, 20L, 1, "S02E02", false, 20L, 8));
        // s1 comes again with episode 3 and a later time and replaces the first s1 record; two
        // follows remain, and s1 reports episode 3 and keeps its null image.
        follows.addEpisode(new EpisodeItem("s1", "Orbite", null, 1, 3, 30L, 0, null, false, 30L, 5));

        List<EpisodeItem> items = follows.getEpisodes();
        assertEquals(2, items.size());
        assertEquals(3, follows.findEpisode("s1").episode);
        assertEquals("S02E02", follows.findEpisode("s2").firstNew);
        assertNull(follows.findEpisode("s1").image);
    }

    @Test
    public void searchesAndFavoritesAreKeptClean() {
        ShowStore tastes = new ShowStore(context, "p", (byte) 2);
        tastes.addSearch(" x ");
        tastes.addSearch("Mirage");
        tastes.addSearch("orbite");
        tastes.addSearch("MIRAGE");
        // The padded one-letter " x " is not kept, and MIRAGE replaces Mirage regardless of case
        // and moves to the front, giving newest first.
        assertEquals(Arrays.asList("MIRAGE", "orbite"), tastes.getSearches());
        // Twelve more searches take the total past 10, the size the next assertion expects
        // getSearches to be cut to.
        for (int i = 0; i < 12; i++) {
            tastes.addSearch("recherche " + i);
        }
        assertEquals(10, tastes.getSearches().size());

        tastes.saveFavorites(Arrays.asList("1", "28", "35"));
        assertEquals(Arrays.asList("1", "28", "35"), tastes.getFavorites());
        // Saving favourites also sets the goutsFaits flag in the store's own prefs, which the test
        // reads directly.
        assertTrue(tastes.prefs.getBoolean("goutsFaits", false));
    }

    @Test
    public void myListSkipsBrokenItems() {
        ShowStore tastes = new ShowStore(context, "p", (byte) 2);
        // Raw JSON under maListe: a SERIES item with an empty image, an item with the unknown kind
        // NOPE, and a MOVIE item with a URL.
        tastes.prefs.edit().putString("maListe", "[{\"id\":\"7\",\"kind\":\"SERIES\",\"title\":\"Orbite\",\"image\":\"\",\"year\":\"2026\"},"
                + "{\"id\":\"8\",\"kind\":\"NOPE\",\"title\":\"x\"},{\"id\":\"9\",\"kind\":\"MOVIE\",\"title\":\"Mirage\",\"url\":\"http://x/9.mp4\"}]").apply();
        List<ChannelInfo> list = tastes.getMyList();
        // The NOPE item is dropped, leaving two, and the empty image string comes back as null.
        assertEquals(2, list.size());
        assertNull(list.get(0).image);
        assertEquals("2026", list.get(0).year);
        // Membership is matched on both id and kind, so the same id 9 is found as a MOVIE but not
        // as a SERIES.
        assertTrue(tastes.containsListItem(new ChannelInfo("9", MediaType.MOVIE, "Mirage", null, null, null, null, null, null, null, 0, 0L, null, 0f, null, null, 0, null)));
        assertFalse(tastes.containsListItem(new ChannelInfo("9", MediaType.SERIES, "Mirage", null, null, null, null, null, null, null, 0, 0L, null, 0f, null, null, 0, null)));

        // Text that is not JSON at all gives an empty list, with no exception thrown.
        tastes.prefs.edit().putString("maListe", "pas du json").apply();
        assertTrue(tastes.getMyList().isEmpty());
    }
}
