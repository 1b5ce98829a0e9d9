/*
 * Writes a saved home feed into the app's files directory before launch and points the account at
 * an address where nothing answers. It then checks that the saved row and its film show once the
 * first screen is passed.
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

/** Issue 11: the home feed saved by the last start shows while the server does not answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SavedHomeFeedTest {
    @Test
    public void theSavedHomeFeedShowsWhileTheServerDoesNotAnswer() throws Exception {
        // The file must exist before the launch, since the test relies on the saved feed being
        // shown while the server does not answer.
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // The JSON has an empty channel list and one POSTER row, "Action", holding a single film,
        // "Le Convoi", whose image and url are empty.
        java.nio.file.Files.writeString(new java.io.File(context.getFilesDir(), "accueil.json").toPath(),
                "{\"channels\":[],\"rows\":[{\"title\":\"Action\",\"style\":\"POSTER\",\"bk\":\"MOVIE\",\"bc\":\"10\",\"items\":"
                + "[{\"id\":\"201\",\"kind\":\"MOVIE\",\"title\":\"Le Convoi\",\"image\":\"\",\"url\":\"\",\"number\":0,\"year\":\"2024\",\"tmdb\":\"\"}]}]}");
        // Port 9 on loopback is the discard port, where nothing normally listens, so every server
        // request fails.
        Intent intent = StartApp.home().putExtra("server", "http://127.0.0.1:9").putExtra("user", "demo").putExtra("pass", "demo123");
        MainActivity activity = StartApp.launch(intent).get();
        StartApp.settle(activity);
        // The same CENTER that start() presses after launch moves past the first screen onto the
        // home.
        List<String> texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.containsAll(List.of("Action", "Le Convoi")));
    }
}
