/*
 * Drives the running app with remote key presses to check the Films and Séries screens: it starts
 * the app through ScreenHelpers, opens the first and then the second home entry, and asserts on
 * the visible texts, the focused item and the screen name that session.stateJson() reports. The
 * servers are started once for the class and stopped after the test, so the single test reads the
 * film and series catalogues they serve.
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

/** Issue 11: Films and Séries (CatalogScreen) against the Xtream and TMDB stand-ins, with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CatalogScreenTest {
    /**
     * Runs once before the class's tests, so every test here shares the same servers instead of
     * starting them per test.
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
    public void filmsAndSeriesShowTheirCategoriesAndATitleOpens() throws Exception {
        // The saved home feed is read right after start, so this line depends on start having
        // already let the home load and save accociated data; without that the file read throws.
        MainActivity activity = start();
        // The server's home feed is saved for the next start.
        assertTrue(java.nio.file.Files.readString(new java.io.File(activity.getFilesDir(), "accueil.json").toPath()).contains("\"Le Convoi\""));
        // Index 0 leads to the "Films" screen and index 1, further down, to "Séries", as the
        // screen-name asserts confirm.
        List<String> texts = open(activity, 0);
        assertEquals("Films", activity.session.stateJson().getString("ecran"));
        // The server's French film categories, their names cleaned, after the theme rows.
        assertTrue(texts.toString(), texts.containsAll(List.of("Marvel", "Fantastique", "ACTION", "COMEDIE")));
        assertFalse(texts.toString(), texts.contains("KIDS"));
        assertTrue(focused(activity).toString(), focused(activity).contains("Marvel"));

        // Two steps down then OK open one category; the asserts identify it by the titles it shows
        // and by a title it must not show.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.containsAll(List.of("Le Convoi", "Opération Mistral", "Le Silence de Belle-Île")));
        assertFalse(texts.toString(), texts.contains("Mariage à la Campagne"));
        // After the load the first title has the focus; OK opens its panel with the server's details.
        assertEquals(List.of("Opération Mistral"), focused(activity));
        // OK on the focused title opens its panel, and the duration and cast lines check that its
        // details come from the server.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.containsAll(List.of("Lecture", "+  Ma liste", "Fermer", "121 min")));
        assertTrue(texts.toString(), texts.contains("Avec : Karim Benali, Élodie Roux"));

        // Séries likewise, from the home.
        press(activity, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        // The two BACK presses above close the panel and the Films screen, so open starts again
        // from the home.
        texts = open(activity, 1);
        assertEquals("Séries", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.containsAll(List.of("SÉRIES DRAME", "SÉRIES KIDS")));
        assertTrue(texts.toString(), texts.containsAll(List.of("Ma Série", "Les Gardiens du Port")));
        texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("Les Aventures de Lila"));
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.containsAll(List.of("Fiche", "Avec : Voix : Jade Moreau, Nino Garcia")));
        // The screen name afterwards shows that this OK opened the series sheet for the title
        // chosen just before.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Fiche « Les Aventures de Lila »", activity.session.stateJson().getString("ecran"));
    }
}
