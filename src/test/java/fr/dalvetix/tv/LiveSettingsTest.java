/*
 * Drives a launched MainActivity under Robolectric while feeding intents straight into
 * ReglageReceiver, then checks the screen texts, the session's profiles, the "compte" preferences
 * and the log. Each receive call runs onReceive at once on the test thread, and StartApp.settle
 * afterwards lets the app redraw and returns the texts on screen. The profile steps must run in
 * order, since modifying and deleting use the id of the profile just added.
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

/** Settings pushed from the computer (ReglageReceiver) while the app runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveSettingsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The same "compte" preferences the receiver writes the family name to, read back at the end
     * to check it was stored.
     */
    private final SharedPreferences compte = context.getSharedPreferences("compte", 0);

    @Before
    public void noAppRunning() {
        // Clears the app-wide instance so that the launch below builds a fresh app.
        AppComponents.Companion.setInstance(null);
    }

    private void receive(Intent intent) {
        // Calls onReceive directly with the application context, with no broadcast, so its effects
        // are in place when this returns.
        new ReglageReceiver().onReceive(context, intent);
    }

    @Test
    public void settingsSentWhileTheAppRunsShowAtOnce() throws Exception {
        ActivityController<MainActivity> controller = StartApp.launch(StartApp.home());
        MainActivity activity = controller.get();
        StartApp.settle(activity);
        // Leaves the welcome screen for the profile chooser, where an added profile shows.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        // The name has spaces around it and the screen is expected to show "Salon", so the
        // receiver trims it; "#00AA00" comes back as 0xFF00AA00, fully opaque.
        receive(new Intent().putExtra("profil", "ajouter").putExtra("nom", " Salon ").putExtra("couleur", "#00AA00").putExtra("enfant", true));
        List<String> texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Salon"));
        // The added profile is taken as the last one in the list.
        Profile salon = activity.session.getProfiles().get(activity.session.getProfiles().size() - 1);
        assertEquals(0xFF00AA00L, salon.color);
        assertTrue(salon.isChild);

        receive(new Intent().putExtra("profil", "modifier").putExtra("id", salon.id).putExtra("nom", "Cuisine"));
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Cuisine") && !texts.contains("Salon"));
        receive(new Intent().putExtra("profil", "supprimer").putExtra("id", salon.id));
        texts = StartApp.settle(activity);
        assertFalse(texts.toString(), texts.contains("Cuisine"));

        receive(new Intent().putExtra("message", "Bonsoir !").putExtra("famille", "Durand").putExtra("barreApps", "@compte"));
        // Chooses a profile so the home shows the message and the "@compte" bar app as "Compte".
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Bonsoir !") && texts.contains("Compte"));
        assertEquals("Durand", compte.getString("famille", ""));

        // An account: setup done, the home reloaded for it (the unreachable server is logged).
        receive(new Intent().putExtra("server", "http://127.0.0.1:9").putExtra("user", "a").putExtra("pass", "b"));
        StartApp.settle(activity);
        // Port 9 on localhost has nothing listening, so login fails and the home load is logged as
        // impossible.
        assertFalse(activity.session.getLoggedInState().getValue());
        String log = new String(Files.readAllBytes(AppLog.logFile.toPath()), "UTF-8");
        assertTrue(log, log.contains("réglage reçu de l'ordinateur") && log.contains("accueil : chargement impossible"));
    }
}
