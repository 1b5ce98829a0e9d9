package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import tmdb.TmdbServer;
import unnamed.ChannelInfo;
import unnamed.DetailScreen;
import unnamed.Episode;
import unnamed.EpisodeItem;
import unnamed.HistoryEntry;
import unnamed.HomeSection;
import unnamed.ListRow;
import unnamed.MediaType;
import unnamed.PlayerScreen;
import unnamed.SeriesSource;
import xtream.XtreamServer;

/**
 * Issue 10: the series page (SeriesScreenKt) on the Xtream and TMDB stand-ins: seasons, episodes and cast,
 * "Lecture", "Ma liste", "Déjà vu", the series in "Reprendre", the new-episode tile, and what the page
 * shows for a series the server cannot give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SeriesPageTest {
    private static XtreamServer xtream;
    private static TmdbServer tmdb;
    /** The stand-in's data without the cast of "Ma Série" (the page then asks TMDB), then with one more episode. */
    private static Path data;
    private static Path withNewEpisode;

    @BeforeClass
    public static void startServers() throws Exception {
        JSONObject json = new JSONObject(Files.readString(Paths.get("stubs/xtream/xtream.json")));
        JSONObject series = json.getJSONArray("series").getJSONObject(0);
        series.remove("cast");
        Path dir = Files.createTempDirectory("xtream");
        data = dir.resolve("xtream.json");
        Files.writeString(data, json.toString());
        JSONArray season2 = series.getJSONArray("seasons").getJSONObject(1).getJSONArray("episodes");
        season2.put(new JSONObject().put("id", "4006").put("episode_num", 3).put("title", "Ma Série S02E03 - Le verdict")
                .put("plot", "Le jury rend son verdict.").put("duration_secs", 2600).put("releasedate", "2026-01-24"));
        withNewEpisode = dir.resolve("xtream-nouvel-episode.json");
        Files.writeString(withNewEpisode, json.toString());
        xtream = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
        xtream.load(data);
        tmdb = TmdbServer.start(0, Paths.get("stubs/tmdb/tmdb.json"));
    }

    @AfterClass
    public static void stopServers() {
        xtream.stop();
        tmdb.stop();
    }

    /** The app on the stand-ins' account, on the home of its first profile. */
    private static MainActivity start(String server) throws Exception {
        ApplicationProvider.getApplicationContext().getSharedPreferences("compte", 0).edit().putString("tmdbUrl", tmdb.apiUrl()).commit();
        Codecs.register();
        Intent intent = StartApp.home().putExtra("server", server).putExtra("user", "demo").putExtra("pass", "demo123")
                .putExtra("tmdb", "cle-tmdb-demo").putExtra("reserveFilms", false);
        MainActivity activity = StartApp.launch(intent).get();
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settleLoaded(activity);
        return activity;
    }

    /** Runs the app for about ms of its clock (the player plays meanwhile), its window drawn as a screen draws it. */
    private static void run(MainActivity activity, long ms) throws InterruptedException {
        android.graphics.Canvas pixel = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(pixel);
            Thread.sleep(20);
        }
    }

    /** Keys of the remote, the app settling after each. */
    private static List<String> press(MainActivity activity, int... codes) throws InterruptedException {
        List<String> texts = null;
        for (int code : codes) {
            StartApp.press(activity, code);
            texts = StartApp.settle(activity);
        }
        return texts;
    }

    /** "Ma Série" of the server's drama series (as its catalogue lists it) opened as a card opens it: its panel, then "Fiche". */
    private static List<String> openSeries(MainActivity activity) throws Exception {
        for (ChannelInfo item : activity.session.getVodCatalogue().newClient().loadSeries("20")) {
            if (item.id.equals("301")) {
                activity.session.showOverlay(item, null, false);
                StartApp.settle(activity);
                List<String> texts = press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
                // The cast comes from TMDB after the page shows.
                for (int i = 0; i < 20 && texts.contains("SAISONS") && texts.stream().noneMatch(t -> t.startsWith("Avec : ")); i++) texts = StartApp.settle(activity);
                return texts;
            }
        }
        throw new AssertionError("no « Ma Série » at the server");
    }

    /**
     * OK pressed: what the player plays, once it has played a second (the episodes are three seconds long).
     * The app's clock goes about as fast as the wall's, so the version search on IO gets its 8 s as on a TV.
     */
    private static SeriesSource play(MainActivity activity) throws InterruptedException {
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 150 && StartApp.texts(activity.getWindow().getDecorView()).stream().noneMatch(t -> t.startsWith("0:01 / ")); i++) {
            StartApp.run(activity, 100);
        }
        return playing(activity);
    }

    private static SeriesSource playing(MainActivity activity) {
        Object screen = activity.session.getBackStack().get(activity.session.getBackStack().size() - 1);
        assertTrue(String.valueOf(screen), screen instanceof PlayerScreen);
        return (SeriesSource) ((PlayerScreen) screen).getPlayback();
    }

    /**
     * One run of the app (a test class starts MainActivity once): each job of the page in turn. "Ma liste"
     * and "Déjà vu" come after the history's jobs, "Déjà vu" clearing the history, and the series the
     * server cannot give come last.
     */
    @Test
    public void seriesPageJobs() throws Exception {
        MainActivity activity = start(xtream.baseUrl());
        pageShowsSeasonsEpisodesAndCastAndPlaysTheChosenEpisode(activity);
        theEpisodeTheServerRefusesPlaysFromTheProvidersOtherVersion(activity);
        myListAndSeenChangeAndShowTheirStateThenANewEpisodeShowsAsATile(activity);
        aSeriesTheServerCannotGiveShowsWhy(activity);
    }

    private void pageShowsSeasonsEpisodesAndCastAndPlaysTheChosenEpisode(MainActivity activity) throws Exception {
        List<String> texts = openSeries(activity);
        assertEquals("Fiche « Ma Série »", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.containsAll(List.of("SÉRIE", "Ma Série", "★ 7,6", "2025   ·   Drame   ·   2 saisons",
                "SAISONS", "Saison 1", "Saison 2", "Saison 1  ·  3 épisodes", "▶  Lecture  S1 · É1")));
        // The cast from TMDB's aggregate credits (the first four), TMDB's titles and summaries of the season.
        assertTrue(texts.toString(), texts.contains("Avec : Anne Delacroix, Samuel Petit, Lucie Marchand, Hugo Renard"));
        assertTrue(texts.toString(), texts.contains("L'héritage"));
        assertTrue(texts.toString(), texts.contains("Première plaidoirie de Claire devant la cour d'assises de Douai."));

        // Season 2 from the seasons, then its second episode from the list on the right.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("Saison 2  ·  2 épisodes"));
        assertTrue(texts.toString(), texts.contains("Le témoin"));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        SeriesSource source = play(activity);
        assertEquals(3, source.getIndex());
        assertEquals(List.of("4001", "4002", "4003", "4004", "4005"), ids(source));

        // Back on the page, its main button resumes where the history says playback stopped (that
        // episode, or the next one when the three seconds of the first had ended).
        texts = press(activity, KeyEvent.KEYCODE_BACK);
        HistoryEntry entry = activity.session.getHistoryStore().findEntry("series:301");
        assertNotNull(entry);
        int at = ids(source).indexOf(entry.episodeId);
        assertTrue(entry.episodeId, at >= 3);
        Episode stopped = source.episodes.get(at);
        assertTrue(texts.toString(), texts.contains("▶  Reprendre  S" + stopped.season + " · É" + stopped.episode));
        source = play(activity);
        assertEquals(at, source.getIndex());
        assertEquals(entry.pos, source.getPositionMs());

        // Home: the series is in "Reprendre", which resumes it (CoroutineTask2 case 4) above its page.
        press(activity, KeyEvent.KEYCODE_BACK);
        texts = press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("Accueil", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Reprendre", "Ma Série")));
        entry = activity.session.getHistoryStore().findEntry("series:301");
        ChannelInfo resume = new ChannelInfo(entry.key, MediaType.EPISODE, entry.title, entry.image, null, null, null, null, null, entry.url,
                0, 0L, null, 0f, entry.subtitle, null, 0, null);
        activity.session.openItem(resume, new ListRow("Reprendre", HomeSection.RESUME, List.of(resume), null));
        run(activity, 1500);
        assertEquals(ids(source).indexOf(entry.episodeId), playing(activity).getIndex());
        assertEquals(entry.pos, playing(activity).getPositionMs());
        assertTrue(activity.session.getBackStack().get(1) instanceof DetailScreen);
        press(activity, KeyEvent.KEYCODE_BACK);

        // "Lecture" once the history is gone: the series from its first episode.
        activity.session.getHistoryStore().removeByKey("series:301");
        activity.session.setRefreshCount(activity.session.getRefreshCounter().count() + 1);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("▶  Lecture  S1 · É1"));
        source = play(activity);
        assertEquals(0, source.getIndex());
        assertEquals(0L, source.getPositionMs());
    }

    /** Issue 20, "choixVersion": the episode the server refuses (4003) plays from the provider's other copy of the series (304). */
    private void theEpisodeTheServerRefusesPlaysFromTheProvidersOtherVersion(MainActivity activity) throws Exception {
        activity.session.backToRoot();
        openSeries(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, play(activity).getIndex());
        assertEquals(xtream.baseUrl() + "/series/demo/demo123/4043.mp4", activity.session.getResolvedUrls().get("4003"));
        String log = Files.readString(new java.io.File(activity.getExternalFilesDir(null), "lecture.log").toPath());
        assertTrue(log, log.contains("versions de « Ma Série » : 1 autre(s) chez le fournisseur (Ma Série 304)"));
        assertTrue(log, log.contains("lecture : Le procès (4043.mp4)"));
    }

    private void myListAndSeenChangeAndShowTheirStateThenANewEpisodeShowsAsATile(MainActivity activity) throws Exception {
        activity.session.backToRoot();
        openSeries(activity);
        ChannelInfo series = ((DetailScreen) activity.session.getBackStack().get(1)).getItem();

        List<String> texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("✓  Ma liste"));
        assertTrue(activity.session.getFavoritesStore().containsListItem(series));
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.contains("+  Ma liste"));
        assertFalse(activity.session.getFavoritesStore().containsListItem(series));

        // "Déjà vu": the series is followed from its last episode on (CoroutineTask2 case 2).
        texts = press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(texts.toString(), texts.containsAll(List.of("✓  Déjà vu", "↺  Revoir depuis le début",
                "✓ Tout vu jusqu'à S2 É2 · on te prévient dès qu'une nouvelle saison sort")));
        EpisodeItem followed = activity.session.getCacheStore().findEpisode("301");
        assertEquals(2, followed.season);
        assertEquals(2, followed.episode);

        // A day later (the follow last checked 21 hours ago, the app's 10-minute cache of series long gone) the
        // server has one more episode: the home's check finds it, shows it as a tile, which plays it.
        xtream.load(withNewEpisode);
        long dayAgo = System.currentTimeMillis() - Duration.ofHours(21).toMillis();
        activity.session.getCacheStore().addEpisode(new EpisodeItem(followed.id, followed.title, followed.image, followed.season,
                followed.episode, dayAgo, followed.newCount, followed.firstNew, followed.newSeason, followed.updated, followed.known));
        activity.session.getVodCatalogue().cache.clear();
        activity.session.loadHome(false);
        press(activity, KeyEvent.KEYCODE_BACK);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Reprendre", "NOUVEL ÉPISODE", "Ma Série")));
        ChannelInfo tile = activity.session.newEpisodeItems().get(0);
        assertEquals("new:301", tile.id);
        activity.session.openItem(tile, new ListRow("Reprendre", HomeSection.RESUME, List.of(tile), null));
        run(activity, 1500);
        SeriesSource source = playing(activity);
        assertEquals("4006", source.episodes.get(source.getIndex()).id);
        assertEquals(0L, source.getPositionMs());
    }

    private void aSeriesTheServerCannotGiveShowsWhy(MainActivity activity) throws Exception {
        activity.session.backToRoot();
        activity.session.navigate(new DetailScreen(new ChannelInfo("999", MediaType.SERIES, "Série disparue", null, null, null, null, null,
                null, null, 0, 0L, null, 0f, null, null, 0, null)));
        List<String> texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Aucun épisode disponible."));

        // The server no longer answers.
        XtreamServer gone = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
        gone.stop();
        activity.session.getStore().saveServerCredentials(gone.baseUrl(), "demo", "demo123");
        activity.session.navigate(new DetailScreen(new ChannelInfo("302", MediaType.SERIES, "Les Gardiens du Port", null, null, null, null, null,
                null, null, 0, 0L, null, 0f, null, null, 0, null)));
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Impossible de charger la série : ")));
        assertFalse(texts.toString(), texts.contains("Chargement des épisodes…"));
    }

    private static List<String> ids(SeriesSource source) {
        List<String> ids = new java.util.ArrayList<>();
        for (Episode episode : source.episodes) ids.add(episode.id);
        return ids;
    }
}
