package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppComponents;
import unnamed.ChannelInfo;
import unnamed.Episode;
import unnamed.HistoryEntry;
import unnamed.ListRow;
import unnamed.MediaType;
import unnamed.MoviePlayback;
import unnamed.PlaybackQueueKt;
import unnamed.PlayerScreen;
import unnamed.Sourced;
import xtream.XtreamServer;

/**
 * Issue 9: the player (media3's ExoPlayer) on the stand-in's films, episodes and live channels, which serve
 * 3 s of real H.264 video; the host offers a video decoder (Codecs). Drawn natively, so that the controls' texts
 * take their width on the 960 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /**
     * Runs the app for [ms] of its clock, at about the pace of real time (the coroutines' delays run on real
     * time), then gives the texts on screen.
     */
    private static List<String> run(MainActivity activity, long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(90);
        }
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /** Runs the app until a text shows (at most [ms] of its clock). */
    private static List<String> runUntil(MainActivity activity, String text, long ms) throws InterruptedException {
        List<String> texts = run(activity, 100);
        for (long t = 0; t < ms && !texts.contains(text); t += 200) texts = run(activity, 200);
        assertTrue(text + " in " + texts, texts.contains(text));
        return texts;
    }

    /** The position line of the player ("m:ss / m:ss"). */
    private static String time(List<String> texts) {
        for (String text : texts) if (text.matches("\\d+:\\d\\d / \\d+:\\d\\d")) return text;
        throw new AssertionError("no position in " + texts);
    }

    private static ChannelInfo item(String id, MediaType kind, String title, String url) {
        return new ChannelInfo(id, kind, title, null, null, null, null, null, null, url, 0, 0L, null, 0f, null, null, 0, null);
    }

    private static String log(MainActivity activity) throws Exception {
        return Files.readString(new File(activity.getExternalFilesDir(null), "lecture.log").toPath());
    }

    private static List<String> press(MainActivity activity, long ms, int... keys) throws InterruptedException {
        for (int key : keys) {
            StartApp.press(activity, key);
            run(activity, 100);
        }
        return run(activity, ms);
    }

    /** Issue 21: the film's controls; OK on each does its action (pause, "Avancer" on the bar, then the seek, "Début", "Masquer"). */
    private static void filmControls(MainActivity activity) throws Exception {
        activity.session.navigate(new PlayerScreen(new MoviePlayback(item("207", MediaType.MOVIE, "Sous la Glace", server.baseUrl() + "/movie/demo/demo123/207.mp4"), 0L)));
        runUntil(activity, "0:01 / 0:03", 5_000);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> texts = runUntil(activity, "Pause", 2_000);
        assertTrue(texts.toString(), texts.contains("Lire/Pause"));
        texts = press(activity, 300, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(texts.toString(), "0:02 / 0:03", time(texts));
        run(activity, 2_000);
        // Issue 24: "Début" pressed while a position chosen along the bar waits wins over it.
        texts = press(activity, 2_000, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(texts.toString(), "0:00 / 0:03", time(texts));
        texts = press(activity, 500, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("Pause") && !texts.contains("Lire/Pause") && texts.contains("Sous la Glace"));
        assertEquals(texts.toString(), "0:00 / 0:03", time(texts));
        // Hidden, OK plays and shows them again.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        texts = runUntil(activity, "Lecture", 2_000);
        assertTrue(texts.toString(), texts.contains("Lire/Pause"));
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_STOP);
        runUntil(activity, "En direct", 4_000);
    }

    /**
     * Issue 21: an episode of 123 s (a playlist of the stand-in's 3 s stream): "Générique" keeps where the credits
     * start, the countdown shows from there; "Annuler" dismisses it, "Rétablir" brings it back, and at the end the
     * next episode plays.
     */
    private static void episodeCountdown(MainActivity activity, AppComponents app, ChannelInfo show, Episode next) throws Exception {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < 41; i++) playlist.append(i > 0 ? "#EXT-X-DISCONTINUITY\n" : "").append("#EXTINF:3.0,\n").append(server.baseUrl()).append("/series/demo/demo123/4001.ts\n");
        File file = File.createTempFile("episode", ".m3u8");
        Files.writeString(file.toPath(), playlist.append("#EXT-X-ENDLIST\n"));
        Episode first = new Episode("4001", 1, 1, "L'héritage", null, null, file.toURI().toString(), 43, null);
        // The URL kept for the episode, as the series page's preparation keeps it (the one played before is another).
        app.getResolvedUrls().put("4001", file.toURI().toString());
        app.navigate(new PlayerScreen(PlaybackQueueKt.PlaybackQueue(show, Arrays.asList(first, next), 0, 0L)));
        runUntil(activity, "Lire/Pause", 8_000);
        // Issue 24: the eight buttons' line scrolls to the last, "Masquer"; paused, the title stays.
        press(activity, 300, KeyEvent.KEYCODE_MEDIA_PAUSE);
        List<String> texts = press(activity, 300, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), !texts.contains("Lire/Pause") && texts.contains("Ma Série · S1 · É1 · L'héritage"));
        // OK plays and shows them again, laid out as a screen draws them.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.run(activity, 500);
        runUntil(activity, "Lire/Pause", 2_000);
        texts = press(activity, 2_000, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), app.getStore().getPrefs().getLong("generique:301", 0L) > 100_000L);
        assertTrue(texts.toString(), texts.contains("Épisode suivant dans 10 s"));
        texts = press(activity, 300, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), !texts.contains("Épisode suivant dans 10 s"));
        press(activity, 0, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        runUntil(activity, "Épisode suivant dans 10 s", 1_000);
        press(activity, 0, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        runUntil(activity, "Ma Série · S1 · É2 · Le retour", 10_000);
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_STOP);
        runUntil(activity, "En direct", 2_000);
    }

    @Test
    public void playsFilmsEpisodesAndChannels() throws Exception {
        Codecs.register();
        // Films and episodes play straight from their URL here (the film reserve has its own test, FilmReserveTest).
        Intent intent = StartApp.home().putExtra("server", server.baseUrl()).putExtra("user", "demo").putExtra("pass", "demo123")
                .putExtra("reserveFilms", false);
        MainActivity activity = StartApp.launch(intent).get();
        AppComponents app = activity.session;
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);

        // A film from the home (Nouveautés, its panel, Lecture) plays: the position advances.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            StartApp.press(activity, key);
        }
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> texts = runUntil(activity, "Lecture", 10_000);
        assertTrue(texts.toString(), texts.contains("Sous la Glace"));
        assertNotNull(app.keyHandler);
        for (int t = 0; t < 3_000 && !texts.contains("0:01 / 0:03"); t += 100) texts = run(activity, 100);
        String position = time(texts);
        assertTrue(texts.toString(), position.startsWith("0:01") || position.startsWith("0:02"));
        assertTrue(log(activity), log(activity).contains("lecture : Sous la Glace (207.mp4)"));

        // PAUSE holds the position; REWIND goes 10 s back (to the start), FAST_FORWARD 30 s on (to a second
        // before the end).
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
        position = time(texts);
        texts = run(activity, 1_000);
        assertTrue(texts.toString(), texts.contains("Pause") && texts.contains(position));
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        texts = runUntil(activity, "0:00 / 0:03", 2_000);
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        runUntil(activity, "0:02 / 0:03", 2_000);

        // BACK leaves; "Reprendre" holds the film where it stood, and opens it there.
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        texts = runUntil(activity, "Reprendre", 2_000);
        assertNull(app.keyHandler);
        // Nothing plays any more: the agent's update may install, its report says so.
        assertNull(app.getLastPlayed());
        HistoryEntry entry = app.getHistoryStore().findEntry("movie:207");
        assertEquals(2000L, entry.pos);
        assertEquals(texts.indexOf("Reprendre") + 1, texts.indexOf("Sous la Glace"));
        app.openItem(item("movie:207", MediaType.MOVIE, "Sous la Glace", null), new ListRow("Reprendre", unnamed.HomeSection.RESUME, List.of(), null));
        runUntil(activity, "0:02 / 0:03", 8_000);
        // Played to its end, the film leaves the player and "Reprendre".
        texts = runUntil(activity, "En direct", 8_000);
        assertNull(app.getHistoryStore().findEntry("movie:207"));
        assertTrue(texts.toString(), !texts.contains("Reprendre"));

        filmControls(activity);

        // An episode at its end goes on to the next one.
        String base = server.baseUrl() + "/series/demo/demo123/";
        ChannelInfo show = item("301", MediaType.SERIES, "Ma Série", null);
        List<Episode> episodes = Arrays.asList(
                new Episode("4001", 1, 1, "L'héritage", null, null, base + "4001.mp4", 43, null),
                new Episode("4002", 1, 2, "Le retour", null, null, base + "4002.mp4", 43, null));
        app.navigate(new PlayerScreen(PlaybackQueueKt.PlaybackQueue(show, episodes, 0, 0L)));
        runUntil(activity, "Ma Série · S1 · É1 · L'héritage", 3_000);
        runUntil(activity, "Ma Série · S1 · É2 · Le retour", 8_000);
        // Its URL is resolved first (the provider's versions of the series).
        for (long end = System.currentTimeMillis() + 8_000; !log(activity).contains("lecture : Le retour (4002.mp4)") && System.currentTimeMillis() < end; ) run(activity, 200);
        assertTrue(log(activity), log(activity).contains("lecture : Le retour (4002.mp4)"));
        assertEquals("4002", app.getHistoryStore().findEntry("series:301").episodeId);
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_STOP);
        runUntil(activity, "En direct", 2_000);
        episodeCountdown(activity, app, show, episodes.get(1));

        // A live channel plays, and is remembered as the last channel.
        List<ChannelInfo> channels = app.currentFeed().rows.get(0).items;
        app.navigate(new PlayerScreen(new Sourced(channels, 1)));
        runUntil(activity, "Lecture", 5_000);
        assertTrue(log(activity), log(activity).contains("lecture : FR - France 2 FHD (102.ts)"));
        assertEquals("102", app.getStore().getPrefs().getString("lastChannel", null));
        // A number typed on the remote tunes to that channel a moment later.
        StartApp.press(activity, KeyEvent.KEYCODE_3);
        runUntil(activity, "3", 1_000);
        runUntil(activity, "FR - M6 HD", 4_000);
        assertTrue(log(activity), log(activity).contains("lecture : FR - M6 HD (103.ts)"));
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        runUntil(activity, "En direct", 2_000);

        // A stream that answers 404: after its retries, the error text; BACK and the app goes on.
        ChannelInfo missing = item("999", MediaType.MOVIE, "Film absent", server.baseUrl() + "/movie/demo/demo123/999.mp4");
        app.navigate(new PlayerScreen(new MoviePlayback(missing, 0L)));
        runUntil(activity, "Lecture impossible (io bad http status)", 60_000);
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        texts = runUntil(activity, "En direct", 2_000);
        assertEquals("Accueil", app.stateJson().getString("ecran"));
    }
}
