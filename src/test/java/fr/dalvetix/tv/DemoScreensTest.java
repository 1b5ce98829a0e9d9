/*
 * Starts the app with no account and checks that the demo catalogue fills the Films screen and
 * that a typed search finds a demo film. The title is not fixed in the test: it is the first movie
 * of the feed's "Nouveautés 2026" row, expected on the Films screen and then found in Recherche
 * from its first five letters.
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

/** Issue 11: without an account, Films and Recherche show the demo catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DemoScreensTest {
    @Test
    public void withoutAnAccountTheDemoCatalogueShows() throws Exception {
        MainActivity activity = StartApp.launch(StartApp.home()).get();
        StartApp.settle(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> texts = open(activity, 0);
        // The demo's film rows are the categories; the first one's films show.
        ListRow demo = row(activity.session.currentFeed(), "Nouveautés 2026");
        String title = null;
        // Keeps only the first MOVIE item; if the row has none, title stays null and List.of below
        // throws.
        for (ChannelInfo item : demo.items) if (item.kind == unnamed.MediaType.MOVIE && title == null) title = item.title;
        assertTrue(texts.toString(), texts.containsAll(List.of("Nouveautés 2026", "Action", title)));
        // Back on the home, along its top line to "Recherche".
        press(activity, KeyEvent.KEYCODE_BACK);
        // At most four presses right, stopping as soon as the focus holds "Recherche", so no press
        // moves past it.
        for (int i = 0; i < 4 && !focused(activity).contains("Recherche"); i++) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Spaces map to KEYCODE_SPACE and other characters to their KEYCODE_ name;
        // keyCodeFromString gives KEYCODE_UNKNOWN for a character with no key name, such as an
        // accented letter.
        for (char c : title.substring(0, 5).toLowerCase().toCharArray()) {
            StartApp.press(activity, c == ' ' ? KeyEvent.KEYCODE_SPACE : KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c)));
        }
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains(title));
    }
}
