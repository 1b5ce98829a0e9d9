/*
 * Opens Recherche from the home and types "convoi" one key at a time, expecting "Le Convoi" among
 * the results. It then leaves and opens the screen again, where the query must show under the
 * recent searches and be the only entry kept in the favourites store.
 */
package fr.dalvetix.tv;

import static fr.dalvetix.tv.ScreenHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.ChannelInfo;
import unnamed.ListRow;

/** Issue 11: Recherche against the Xtream and TMDB stand-ins: a title found, the query kept in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchScreenTest {
    /**
     * Must run before start(), which builds its launch extras from the servers' URLs.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        ScreenHelpers.startServers();
    }

    @AfterClass
    public static void stopServers() {
        ScreenHelpers.stopServers();
    }

    @Test
    public void searchFindsATitleAndKeepsTheQuery() throws Exception {
        MainActivity activity = start();
        // Index 2 in the top line means DOWN, then two RIGHTs, then CENTER.
        List<String> texts = open(activity, 2);
        assertEquals("Recherche", activity.session.stateJson().getString("ecran"));
        // A fresh app has no history yet, so the heading must be missing on the first visit.
        assertFalse(texts.toString(), texts.contains("Recherches récentes"));
        texts = press(activity, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_O,
                KeyEvent.KEYCODE_I);
        assertTrue(texts.toString(), texts.contains("Le Convoi"));
        // Wall-clock time before the query is kept in the history, which the later assertions
        // depend on; the settle then runs the main looper's pending work.
        Thread.sleep(2500);
        StartApp.settle(activity);
        // A later visit shows the query in the history.
        press(activity, KeyEvent.KEYCODE_BACK);
        texts = open(activity, 2);
        assertTrue(texts.toString(), texts.containsAll(List.of("Recherches récentes", "convoi")));
        // Exactly one entry, stored in lower case as typed, so the search above was recorded only
        // once.
        assertEquals(List.of("convoi"), activity.session.getFavoritesStore().getSearches());
    }
}
