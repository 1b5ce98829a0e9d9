package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppComponents;
import unnamed.ChannelInfo;
import unnamed.DetailScreen;
import unnamed.MediaType;
import unnamed.MoviePlayback;
import unnamed.PlayerScreen;
import xtream.XtreamServer;

/**
 * Issue 13: films play from the film reserve, a disk reserve its downloader fills ahead of the player in 8 MiB
 * chunk files. The stand-in sends its streams at 1 MB/s ("stream_rate"), and its film is the stand-in's 3 s of
 * video with 250 kB between its samples (22.8 MB), so that the reserve holds more than one chunk and a seek can
 * land past what it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FilmReserveTest {
    private static XtreamServer server;
    private static Path media;

    @BeforeClass
    public static void startServer() throws Exception {
        Path dir = Files.createTempDirectory("xtream");
        JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/xtream/xtream.json")));
        data.put("stream_rate", 1_000_000);
        Files.writeString(dir.resolve("xtream.json"), data.toString());
        media = Files.createDirectories(dir.resolve("media"));
        for (File file : new File("stubs/xtream/media").listFiles()) Files.copy(file.toPath(), media.resolve(file.getName()));
        server = XtreamServer.start(0, dir.resolve("xtream.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the app until a text shows (at most [ms]). */
    private static List<String> runUntil(MainActivity activity, String text, long ms) throws InterruptedException {
        List<String> texts = StartApp.run(activity, 100);
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !texts.contains(text); ) {
            texts = StartApp.run(activity, 200);
        }
        assertTrue(text + " in " + texts, texts.contains(text));
        return texts;
    }

    /** Runs the app until lecture.log holds a text (at most [ms]); the log. */
    private static String logUntil(MainActivity activity, String text, long ms) throws Exception {
        String log = log(activity);
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !log.contains(text); ) {
            StartApp.run(activity, 200);
            log = log(activity);
        }
        assertTrue(log, log.contains(text));
        return log;
    }

    private static String log(MainActivity activity) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), "lecture.log");
        return file.exists() ? Files.readString(file.toPath()) : "";
    }

    /** The files of each download in the reserve directory ("f<time>/<chunk>c"), sorted. */
    private static List<String> reserve(MainActivity activity) {
        List<String> names = new ArrayList<>();
        File[] dirs = new File(activity.getCacheDir(), "reserve-film").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            String[] files = dir.list();
            Arrays.sort(files == null ? new String[0] : files);
            names.add(dir.getName().replaceAll("\\d", "") + Arrays.toString(files));
        }
        names.sort(null);
        return names;
    }

    @Test
    public void filmsPlayFromTheReserve() throws Exception {
        Codecs.register();
        Files.write(media.resolve("sample.mp4"), spread(Files.readAllBytes(Paths.get("stubs/xtream/media/sample.mp4")), 250_000));
        Intent intent = StartApp.home().putExtra("server", server.baseUrl()).putExtra("user", "demo").putExtra("pass", "demo123")
                .putExtra("reserveFilms", true).putExtra("preparerFiche", true).putExtra("episodeSuivant", true);
        MainActivity activity = StartApp.launch(intent).get();
        AppComponents app = activity.session;
        // What an earlier film left in the reserve goes when a film starts.
        File earlier = new File(activity.getCacheDir(), "reserve-film/f1");
        assertTrue(earlier.mkdirs() && new File(earlier, "0c").createNewFile());
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(activity);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            StartApp.press(activity, key);
        }
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        // The film downloads into the reserve; the player reads it there while it comes (1 MB/s).
        runUntil(activity, "Sous la Glace", 5_000);
        String log = logUntil(activity, "Mo d'avance sur le disque", 5_000);
        assertTrue(log, log.matches("(?s).*réserve film : jusqu'à \\d+ Mo d'avance sur le disque.*lecture : Sous la Glace \\(207.mp4\\).*"));
        assertEquals(List.of("f[0c]"), reserve(activity));
        // The video's byte rate (22.8 MB in 3 s) is the speed the downloader keeps above: after 10 s at 1 MB/s it
        // takes a new connection, where the reserve has passed 8 MiB, its second chunk file.
        logUntil(activity, "réserve film : serveur lent (", 15_000);
        assertEquals(List.of("f[0c, 1c]"), reserve(activity));

        // FAST_FORWARD (to 0:02, about 15 MB in) lands past what the reserve holds: the download starts again
        // there, in its chunk file, and the film plays on from it to its end.
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        runUntil(activity, "0:02 / 0:03", 3_000);
        assertEquals(List.of("f[1c]"), reserve(activity));
        // At its end the player leaves (the film leaves "Reprendre"), which wipes its reserve.
        runUntil(activity, "En direct", 20_000);
        assertNull(app.getHistoryStore().findEntry("movie:207"));
        StartApp.run(activity, 1_000);
        assertEquals(List.of(), reserve(activity));

        // A film the server refuses (404): the reserve tells the player it is unavailable, which shows it at once.
        ChannelInfo missing = new ChannelInfo("999", MediaType.MOVIE, "Film absent", null, null, null, null, null, null,
                server.baseUrl() + "/movie/demo/demo123/999.mp4", 0, 0L, null, 0f, null, null, 0, null);
        app.navigate(new PlayerScreen(new MoviePlayback(missing, 0L)));
        runUntil(activity, "Lecture impossible (io unspecified)", 5_000);
        logUntil(activity, "FileNotFoundException Film indisponible chez le fournisseur (code 404)", 1_000);
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        runUntil(activity, "En direct", 2_000);
        StartApp.run(activity, 1_000);
        assertEquals(List.of(), reserve(activity));

        // The series page prepares the episode "Lecture" plays (the first): its start downloads ahead.
        Files.copy(Paths.get("stubs/xtream/media/sample.mp4"), media.resolve("sample.mp4"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        for (ChannelInfo item : app.getVodCatalogue().newClient().loadSeries("20")) {
            if (item.id.equals("301")) app.navigate(new DetailScreen(item));
        }
        runUntil(activity, "▶  Lecture  S1 · É1", 5_000);
        logUntil(activity, "fiche « Ma Série » : épisode 1x1 préparé (début en avance)", 5_000);
        assertEquals(List.of("f[0c]"), reserve(activity));
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        runUntil(activity, "Ma Série · S1 · É1 · L'héritage", 3_000);
        logUntil(activity, "réserve film : épisode commencé en avance (0 Mo déjà prêts)", 1_000);

        // While an episode plays (paused here) and is all in its reserve, the next one starts downloading; at the
        // end of the first, the second plays from it, and the first one's reserve goes.
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
        log = logUntil(activity, "réserve film : épisode en cours entièrement téléchargé, début de « Le retour » en avance", 8_000);
        assertEquals(List.of("f[0c]", "f[0c]"), reserve(activity));
        String[] downloads = new File(activity.getCacheDir(), "reserve-film").list();
        Arrays.sort(downloads, java.util.Comparator.comparingLong(name -> Long.parseLong(name.substring(1))));
        StartApp.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY);
        runUntil(activity, "Ma Série · S1 · É2 · Le retour", 5_000);
        log = logUntil(activity, "lecture : Le retour (4002.mp4)", 1_000);
        assertTrue(log, log.substring(log.indexOf("début de « Le retour »")).contains("épisode commencé en avance"));
        StartApp.run(activity, 1_000);
        List<String> left = Arrays.asList(new File(activity.getCacheDir(), "reserve-film").list());
        assertTrue(left.toString(), !left.contains(downloads[0]) && left.contains(downloads[1]));
        StartApp.press(activity, KeyEvent.KEYCODE_BACK);
        StartApp.run(activity, 1_000);
        assertEquals(List.of(), reserve(activity));
    }

    /**
     * The MP4 [film] with [gap] zero bytes before each of its chunks of samples (whose offsets move on), and every
     * sample a key frame (its "stss" box becomes "free"), so that a seek can land anywhere.
     */
    static byte[] spread(byte[] film, int gap) {
        ByteBuffer in = ByteBuffer.wrap(film);
        List<Integer> tables = new ArrayList<>();
        int mdat = boxes(in, 0, film.length, tables);
        TreeMap<Integer, Integer> moved = new TreeMap<>();
        for (int table : tables) {
            for (int i = 0; i < in.getInt(table + 12); i++) moved.put(in.getInt(table + 16 + 4 * i), 0);
        }
        int k = 0;
        for (Integer offset : moved.keySet()) moved.put(offset, offset + gap * ++k);
        ByteBuffer out = ByteBuffer.allocate(film.length + gap * moved.size());
        out.put(film, 0, mdat + 8);
        for (int table : tables) {
            for (int i = 0; i < in.getInt(table + 12); i++) out.putInt(table + 16 + 4 * i, moved.get(in.getInt(table + 16 + 4 * i)));
        }
        out.putInt(mdat, in.getInt(mdat) + gap * moved.size());
        int from = mdat + 8;
        for (int offset : moved.keySet()) {
            out.put(film, from, offset - from).position(out.position() + gap);
            from = offset;
        }
        out.put(film, from, film.length - from);
        return out.array();
    }

    /** Walks the boxes in [start, end): collects the "stco" tables, turns "stss" into "free"; the "mdat" offset. */
    private static int boxes(ByteBuffer in, int start, int end, List<Integer> tables) {
        int mdat = -1;
        for (int at = start; at < end; at += in.getInt(at)) {
            String type = new String(in.array(), at + 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (type.equals("stco")) tables.add(at);
            if (type.equals("stss")) in.put(at + 4, (byte) 'f').put(at + 5, (byte) 'r').put(at + 6, (byte) 'e').put(at + 7, (byte) 'e');
            if (type.equals("mdat")) mdat = at;
            if (List.of("moov", "trak", "mdia", "minf", "stbl").contains(type)) boxes(in, at + 8, at + in.getInt(at), tables);
        }
        return mdat;
    }
}
