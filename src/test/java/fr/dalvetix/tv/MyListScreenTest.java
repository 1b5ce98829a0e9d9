/*
 * Adds a film to "Ma liste" from its panel, then removes it from the list screen, checking the
 * toasts, the button label and the focus at each step. The two local servers are shared through
 * ScreenHelpers. They start once for the class, before start() reads them. The test ends by
 * checking that the favourites store itself, not just the screen, is empty.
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

/** Issue 11: Ma liste, an item added from its panel and removed; the focus back on its card after the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MyListScreenTest {
    /**
     * Must run before start(), which reads the xtream and tmdb fields that
     * ScreenHelpers.startServers() fills.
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
    public void myListAddsFromThePanelAndRemoves() throws Exception {
        MainActivity activity = start();
        // A film of the home's rows: its panel adds it to the list; BACK gives its card the focus again.
        ListRow action = row(activity.session.currentFeed(), "Action");
        // row() fails with the title if the home has no "Action" row, so this line only runs on a
        // feed that has one.
        ChannelInfo film = action.items.get(0);
        // Opens the film's panel directly instead of reaching its card with the remote.
        activity.session.showOverlay(film, action, false);
        List<String> texts = StartApp.settle(activity);
        // The label has two spaces after the sign; after the toggle it turns into "✓  Ma liste",
        // which is how the state is read.
        assertTrue(texts.toString(), texts.contains("+  Ma liste"));
        // RIGHT moves from the panel's first button to the list toggle, and CENTER presses it.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("« " + film.title + " » ajouté à Ma liste", ShadowToast.getTextOfLatestToast());
        assertTrue(texts.toString(), texts.contains("✓  Ma liste"));
        press(activity, KeyEvent.KEYCODE_BACK);
        // An exact one-element list proves that the focused node holds just the film's card, so
        // BACK put the focus back on it.
        assertEquals(List.of(film.title), focused(activity));

        activity.session.navigate(unnamed.MyListScreen.INSTANCE);
        texts = StartApp.settle(activity);
        assertEquals("Ma liste", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.contains(film.title));
        // With one entry in the list, that card takes the focus when the screen opens.
        assertEquals(List.of(film.title), focused(activity));
        // CENTER on the card opens the same panel, which now shows the checked label.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("✓  Ma liste"));
        texts = press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("« " + film.title + " » retiré de Ma liste", ShadowToast.getTextOfLatestToast());
        // This BACK closes the panel after the removal, and the list screen redrawn behind it no
        // longer has the title.
        texts = press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(texts.toString(), texts.contains(film.title));
        assertTrue(activity.session.getFavoritesStore().getMyList().isEmpty());
    }
}
