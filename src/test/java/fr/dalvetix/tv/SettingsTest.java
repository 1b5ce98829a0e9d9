/*
 * Checks ReglageReceiver by calling onReceive directly on the application context, with no app
 * instance registered, so the receiver acts as it does while the app is not running. One test
 * sends every setting at once, checks how each is stored in the "compte" preferences, and then
 * checks that the next launch uses them. The other test checks when the dashboard identity is
 * cleared and how the logs are wiped.
 */
package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.Profile;
import unnamed.SearchScreen;

/** Settings pushed from the computer (ReglageReceiver) and brought by the launch intent (MainActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The same preferences file the receiver writes and StartApp.launch reads; mode 0 makes it
     * private to the app.
     */
    private final SharedPreferences compte = context.getSharedPreferences("compte", 0);

    @Before
    public void noAppRunning() {
        // A null instance stands for no running app; it is reset before each test so that no test
        // sees a previous one's app.
        AppComponents.Companion.setInstance(null);
    }

    private void receive(Intent intent) {
        // The direct call skips broadcast dispatch, so the receiver's writes can be read right
        // after it returns.
        new ReglageReceiver().onReceive(context, intent);
    }

    @Test
    public void settingsSentWhileTheAppDoesNotRunAreKeptForTheNextStart() throws Exception {
        // Each boolean is the opposite of the default read back below, so each assertion proves a
        // stored value.
        receive(new Intent().putExtra("reserveFilms", false).putExtra("magnetoscope", true).putExtra("choixVersion", false)
                .putExtra("preparerFiche", false).putExtra("episodeSuivant", false).putExtra("majAuto", false)
                .putExtra("chaines4k", true).putExtra("barreApps", " @reglages, ,com.exemple.tele ")
                .putExtra("server", " 127.0.0.1:9/ ").putExtra("user", "demo").putExtra("pass", "demo123").putExtra("tmdb", "cle")
                .putExtra("tdbUrl", " http://127.0.0.1:9/ ").putExtra("famille", "  Martin  ").putExtra("profil", "ajouter").putExtra("nom", "Salon"));

        assertFalse(compte.getBoolean("reserveFilms", true));
        assertTrue(compte.getBoolean("magnetoscope", false));
        assertFalse(compte.getBoolean("choixVersion", true) || compte.getBoolean("preparerFiche", true)
                || compte.getBoolean("episodeSuivant", true) || compte.getBoolean("majAuto", true));
        assertTrue(compte.getBoolean("chaines4k", false));
        assertEquals("http://127.0.0.1:9", compte.getString("server", ""));
        assertEquals("cle", compte.getString("tmdb", ""));
        assertEquals("http://127.0.0.1:9", compte.getString("tdbUrl", ""));
        assertEquals("Martin", compte.getString("famille", ""));

        // The next start skips the setup; the profile command needed a running app.
        ActivityController<MainActivity> controller = StartApp.launch(StartApp.home());
        List<String> texts = StartApp.settle(controller.get());
        assertTrue(texts.toString(), texts.contains("Qui regarde ?"));
        // The "ajouter" profile command needs a running app, so no profile "Salon" appears.
        assertFalse(texts.contains("Salon"));
        StartApp.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        texts = StartApp.settle(controller.get());
        assertTrue(texts.toString(), texts.contains("Réglages"));
        // The blank middle entry is dropped and the others are trimmed, so two entries remain.
        assertEquals(List.of("@reglages", "com.exemple.tele"), controller.get().session.barApps());
    }

    @Test
    public void dashboardAddressAndLogs() throws Exception {
        compte.edit().putString("tdbUrl", "http://127.0.0.1:9").putString("teleId", "tele-1").putString("teleSecret", "s").apply();
        // The same address, once spaces and slash are dropped, so the identity is kept.
        receive(new Intent().putExtra("tdbUrl", " http://127.0.0.1:9/ "));
        assertEquals("tele-1", compte.getString("teleId", ""));
        // A different port counts as a new dashboard, so both the identifier and the secret are
        // emptied.
        receive(new Intent().putExtra("tdbUrl", "http://127.0.0.1:10"));
        assertEquals("", compte.getString("teleId", "x"));
        assertEquals("", compte.getString("teleSecret", "x"));

        File dir = context.getExternalFilesDir(null);
        AppLog.logFile = new File(dir, "lecture.log");
        Files.write(AppLog.logFile.toPath(), "ancien\n".getBytes());
        File crashes = new File(dir, "plantages.log");
        Files.write(crashes.toPath(), "plantage\n".getBytes());
        receive(new Intent().putExtra("effacerJournal", true));
        assertFalse(crashes.exists());
        // Only the old line must be gone; the log file itself may remain, unlike plantages.log.
        assertFalse(new String(Files.readAllBytes(AppLog.logFile.toPath()), "UTF-8").contains("ancien"));
    }
}
