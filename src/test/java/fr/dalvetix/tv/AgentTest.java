package fr.dalvetix.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import dashboard.DashboardServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AgentSync;
import unnamed.AppLog;
import unnamed.HistoryEntry;
import unnamed.MediaType;
import unnamed.ShowStore;

/** Issue 15: the agent and the dashboard (stubs/dashboard), through the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AgentTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences compte = context.getSharedPreferences("compte", 0);
    private DashboardServer dashboard;
    private Path data;

    @Before
    public void startDashboard() throws Exception {
        Path dir = Files.createTempDirectory("tableau");
        for (String name : new String[] {"dashboard.json", "dalvetix-stable.apk"}) {
            Files.copy(Paths.get("stubs/dashboard", name), dir.resolve(name));
        }
        data = dir.resolve("dashboard.json");
        // Reports come on the app's return alone: the periodic ones after the first wait an hour.
        write(data().put("intervalle", 3600));
        dashboard = DashboardServer.start(0, data);
        compte.edit().putString("tdbUrl", dashboard.url()).commit();
    }

    @After
    public void stopDashboard() {
        dashboard.stop();
    }

    @Test
    public void reportsOrdersLicenceHouseholdAndUpdate() throws Exception {
        // This TV's own history, to be shared with its household.
        new ShowStore(context, "parents", (byte) 1).saveEntry(new HistoryEntry("movie:201", MediaType.MOVIE, "Le Convoi", null, null,
                "http://127.0.0.1:9/movie/{U}/{P}/201.mp4", 60_000L, 5_400_000L, null, null, System.currentTimeMillis()));
        ActivityController<MainActivity> controller = StartApp.launch(StartApp.home());
        MainActivity activity = controller.get();
        // Something plays from the start: the first report (15 s after the start) must find it, however busy the machine.
        activity.session.setLastPlayed("Le Convoi");
        StartApp.settle(activity);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        // Register, then the first periodic report (15 s after the start): the dashboard keeps the state.
        waitFor(() -> tele("tele-2") != null && tele("tele-2").has("rapport"));
        assertEquals("tele-2", compte.getString("teleId", ""));
        JSONObject report = tele("tele-2").getJSONObject("rapport");
        assertEquals("Accueil", report.getJSONObject("etat").getString("ecran"));
        assertTrue(report.getBoolean("lecture"));
        // The next reports come at the dashboard's interval.
        waitFor(() -> AgentSync.Companion.getInstance().getIntervalMs() == 3_600_000L);

        // The licence is refused, without a code: kept, logged and reported as such.
        waitFor(() -> activity.session.licence() != null);
        assertEquals("refusée", activity.session.licence().getEtat());
        assertEquals("", activity.session.licence().getCode());
        assertEquals("refusée", new JSONObject(compte.getString("licence", "{}")).getString("etat"));

        // The newer version is proposed once, but nothing is installed while something plays.
        assertTrue(log(), log().contains("mise à jour : version 2 disponible, proposée au client"));
        assertTrue(context.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());

        // Orders queued in the dashboard's data reach the app when it comes back to the front.
        activity.session.setLastPlayed(null);
        // A crash on a thread of its own, written by CrashHandler, for the next report.
        Thread crash = new Thread(() -> { throw new IllegalStateException("plantage d'essai"); });
        crash.start();
        crash.join();
        JSONObject json = data();
        find(json.getJSONArray("teles"), "tele-2").put("ordres", new JSONArray()
                .put(order("o1", "message", new JSONObject().put("texte", "Bonsoir du tableau de bord")))
                .put(order("o2", "profil", new JSONObject().put("action", "ajouter").put("nom", "Salon")))
                .put(order("o3", "maj", new JSONObject().put("branche", "stable").put("versionCode", 2)))
                .put(order("o4", "reglages", new JSONObject().put("famille", "Martin"))));
        write(json);
        backToTheApp(controller);
        waitFor(() -> tele("tele-2").getJSONArray("faits").length() == 4);
        JSONArray done = tele("tele-2").getJSONArray("faits");
        assertEquals("ok ok proposée ok", done.getJSONObject(0).get("resultat") + " " + done.getJSONObject(1).get("resultat")
                + " " + done.getJSONObject(2).get("resultat") + " " + done.getJSONObject(3).get("resultat"));
        assertEquals(0, tele("tele-2").getJSONArray("ordres").length());
        // That report counted today's errors (the refused licence) and listed the crash.
        JSONObject errors = tele("tele-2").getJSONObject("rapport").getJSONObject("erreurs");
        assertTrue(errors.toString(), errors.getInt("lectureAujourdhui") > 0 && errors.getInt("plantagesAujourdhui") == 1);
        assertTrue(errors.toString(), errors.getJSONArray("plantages").getJSONObject(0).getString("texte").contains("plantage d'essai"));
        List<String> texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Bonsoir du tableau de bord"));
        // The message goes after 12 s.
        assertTrue(!StartApp.run(activity, 13_000).contains("Bonsoir du tableau de bord"));
        assertEquals("Salon", activity.session.getProfiles().get(activity.session.getProfiles().size() - 1).name);

        // The update: the dashboard's APK written into one installer session, committed to InstallReceiver.
        assertEquals(1, context.getPackageManager().getPackageInstaller().getAllSessions().size());
        assertArrayEquals(Files.readAllBytes(data.resolveSibling("dalvetix-stable.apk")),
                Files.readAllBytes(new File(context.getCacheDir(), "maj.apk").toPath()));
        assertTrue(log(), log().contains("mise à jour : nouvelle version téléchargée, installation proposée"));

        // The household "Martin": this TV joins it, gets the other TV's history and gives it its own.
        waitFor(() -> {
            JSONObject household = find(data().getJSONArray("foyers"), "foyer-1");
            JSONObject history = find(household.getJSONArray("changements"), "historique-parents");
            return household.getJSONArray("teles").toString().contains("tele-2") && history.getString("v").contains("movie:201")
                    && history.getString("v").contains("movie:202");
        });
        HistoryEntry other = activity.session.getHistoryStore().findEntry("movie:202");
        assertNotNull(other);
        // Without an account here, the other TV's placeholders for user and password stay.
        assertEquals("http://127.0.0.1:8080/movie/{U}/{P}/202.mp4", other.url);
        assertEquals("foyer-1", context.getSharedPreferences("synchro", 0).getString("foyer", ""));
        assertTrue(log(), log().contains("foyer : télé ajoutée au foyer, profils partagés"));

        // A later history of the other TV reaches this one at its next report, merged with what it has.
        JSONObject json2 = data();
        JSONObject household = find(json2.getJSONArray("foyers"), "foyer-1");
        long n = household.getLong("curseur") + 1;
        find(household.put("curseur", n).getJSONArray("changements"), "historique-parents").put("n", n).put("tele", "tele-chambre")
                .put("quand", System.currentTimeMillis()).put("v", new JSONArray().put(new JSONObject().put("key", "movie:203").put("kind", "MOVIE")
                        .put("title", "Opération Mistral").put("url", "http://127.0.0.1:9/movie/{U}/{P}/203.mp4").put("updated", System.currentTimeMillis())).toString());
        write(json2);
        backToTheApp(controller);
        waitFor(() -> activity.session.getHistoryStore().findEntry("movie:203") != null);
        assertEquals(3, activity.session.getHistoryStore().getEntries().size());
        // The merged history goes back to the household.
        waitFor(() -> find(find(data().getJSONArray("foyers"), "foyer-1").getJSONArray("changements"), "historique-parents").getString("v")
                .contains("movie:201"));

        // A dashboard that no longer knows this TV: the agent forgets its id, then registers again.
        json = data();
        find(json.getJSONArray("teles"), "tele-2").put("secret", "autre");
        write(json);
        backToTheApp(controller);
        waitFor(() -> compte.getString("teleId", "x").isEmpty());
        backToTheApp(controller);
        waitFor(() -> tele("tele-3") != null && tele("tele-3").has("rapport"));
        assertNull(find(data().getJSONArray("teles"), "tele-4"));
    }

    /** The user leaves the app for another and comes back (MainActivity.onStop, then onStart). */
    private static void backToTheApp(ActivityController<MainActivity> controller) {
        controller.pause().stop();
        controller.restart().resume();
    }

    private static JSONObject order(String id, String type, JSONObject donnees) throws Exception {
        return new JSONObject().put("id", id).put("type", type).put("donnees", donnees);
    }

    private JSONObject data() {
        try {
            return new JSONObject(Files.readString(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dashboard's data changed as by hand, written whole at once. */
    private void write(JSONObject json) throws Exception {
        Path next = data.resolveSibling("edit.tmp");
        Files.writeString(next, json.toString());
        Files.move(next, data, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }

    private JSONObject tele(String id) throws Exception {
        return find(data().getJSONArray("teles"), id);
    }

    /** The element of the array whose "id" (or "f", for a household's settings) is the given one. */
    private static JSONObject find(JSONArray array, String id) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (id.equals(o.optString("id", o.optString("f")))) return o;
        }
        return null;
    }

    private static String log() throws Exception {
        return AppLog.logFile.exists() ? new String(Files.readAllBytes(AppLog.logFile.toPath()), "UTF-8") : "";
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the app until the condition holds (at most 40 s). */
    private static void waitFor(Condition condition) throws Exception {
        long start = System.currentTimeMillis();
        while (!condition.holds()) {
            if (System.currentTimeMillis() - start > 40_000) throw new AssertionError("still waiting after 40 s; lecture.log:\n" + log());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
