/*
 * Drives the main activity under Robolectric in a TV-sized landscape configuration, against the
 * servers ScreenHelpers starts once for the whole class. The test records the home feed's titles,
 * opens the tastes screen and moves the focus to one film. It then selects that film and checks
 * the favourites store and its "goutsFaits" flag. After Back, it polls the feed until its titles
 * change and checks the new recommendations.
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

/** Issue 11: Mes goûts kept, and their effect on the home's « Pour toi » (TMDB stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TastesScreenTest {
    @BeforeClass
    public static void startServers() throws Exception {
        ScreenHelpers.startServers();
    }

    @AfterClass
    public static void stopServers() {
        ScreenHelpers.stopServers();
    }

    @Test
    public void tastesAreKeptAndChangePourToi() throws Exception {
        MainActivity activity = start();
        // The feed loads asynchronously, so the activity is settled up to 30 times until the feed
        // state holds a value; if it never does, the next line throws a NullPointerException.
        for (int i = 0; i < 30 && activity.session.getFeedState().getValue() == null; i++) StartApp.settle(activity);
        List<String> before = titles(activity.session.getFeedState().getValue().getItems());
        assertFalse(before.toString(), before.contains("Nuit Blanche à Marseille"));
        List<String> texts = open(activity, 4);
        assertEquals("Mes goûts", activity.session.stateJson().getString("ecran"));
        // The popular films known to TMDB that the catalogue holds (the carousels keep titles that play).
        assertTrue(texts.toString(), texts.containsAll(List.of("Le Convoi", "Opération Mistral", "Nuit Blanche à Marseille")));
        // This is how far "Le Convoi" sits from whichever of the three films comes first on
        // screen. For example, if they appear at indexes 5, 6 and 7 with "Le Convoi" at 7, the
        // focus needs 2 right presses.
        int convoi = texts.indexOf("Le Convoi") - texts.indexOf(texts.stream().filter(t -> t.equals("Opération Mistral")
                || t.equals("Le Convoi") || t.equals("Nuit Blanche à Marseille")).findFirst().get());
        for (int i = 0; i < convoi; i++) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Centre selects the focused card, and its label then gains the check-mark prefix checked
        // below.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("✓  Le Convoi"));
        // The favourite is stored as a type and an id, and it is the only entry.
        assertEquals(List.of("MOVIE:201"), activity.session.getFavoritesStore().getFavorites());
        assertTrue(activity.session.getFavoritesStore().prefs.getBoolean("goutsFaits", false));

        // Back home, "Pour toi" follows Le Convoi's recommendations, without Le Convoi itself.
        press(activity, KeyEvent.KEYCODE_BACK);
        // Starting equal to before makes the loop run at least once. It settles up to 30 times
        // until the titles differ, and the assertions below fail if they never change.
        List<String> after = before;
        for (int i = 0; i < 30 && after.equals(before); i++) {
            StartApp.settle(activity);
            after = titles(activity.session.getFeedState().getValue().getItems());
        }
        assertTrue(after.toString(), after.contains("Nuit Blanche à Marseille"));
        assertFalse(after.toString(), after.contains("Le Convoi"));
        // The value that settle returns must hold the row title, so the row is actually shown and
        // not only present in the feed state.
        assertTrue(StartApp.settle(activity).contains("Pour toi"));
    }
}
