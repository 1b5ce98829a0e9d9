package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ChannelInfo;

/** Issue 8: BACK closes the panel or goes back one screen; the home opens each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class NavigationTest {

    @Test
    public void homeEntriesOpenTheirScreensAndBackReturns() throws Exception {
        Intent intent = StartApp.home().putExtra("barreApps", "@compte");
        MainActivity activity = StartApp.launch(intent).get();
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);

        // The account screen from the top bar, then BACK.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);
        assertEquals("Compte", activity.session.stateJson().getString("ecran"));
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        List<String> texts = StartApp.settle(activity);
        assertEquals("Accueil", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.contains("En direct"));

        // "Films", beside the bar's app (the focus comes back in on the first button).
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);
        assertEquals("Films", activity.session.stateJson().getString("ecran"));
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        StartApp.settle(activity);
        assertEquals(1, activity.session.getBackStack().size());

        // A panel closes first; on the home BACK leaves the app where it is.
        ChannelInfo film = activity.session.currentFeed().rows.get(1).items.get(0);
        activity.session.showOverlay(film, null, false);
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        StartApp.settle(activity);
        assertNull(activity.session.getOverlayState().getValue());
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        StartApp.settle(activity);
        assertEquals("Accueil", activity.session.stateJson().getString("ecran"));
        assertTrue(!activity.isFinishing());
    }
}
