package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import unnamed.ChannelInfo;
import unnamed.MoviePlayback;
import unnamed.PlayerScreen;
import xtream.XtreamServer;

/** Issue 9: the player (media3 ExoPlayer) on the stand-in's films, episodes and live channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerTest {
    private static XtreamServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the app for about [ms] of its clock. */
    static List<String> run(MainActivity activity, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void playsFilmsEpisodesAndChannels() throws Exception {
        ShadowLog.stream = System.out;
        Codecs.register();
        Intent intent = StartApp.home().putExtra("server", server.baseUrl()).putExtra("user", "demo").putExtra("pass", "demo123")
                .putExtra("reserveFilms", false);
        MainActivity activity = StartApp.launch(intent).get();
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);
        ChannelInfo film = activity.session.currentFeed().rows.get(1).items.get(0);
        activity.session.openItem(film, null);
        for (int i = 0; i < 20; i++) System.out.println(activity.session.getBackStack().size() + " " + run(activity, 500));
    }
}
