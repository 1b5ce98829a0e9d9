/*
 * Drives MainActivity on a simulated TV with remote key presses through StartApp, which installs
 * three fake apps, launches the home with a two-entry top bar, and reads the on-screen texts once
 * the screen settles. The test opens Paramètres and gives the home role away and takes it back,
 * checking the alias component and the started intent each time. It then edits the top bar up to
 * its four-app limit, and finally launches a bar app and the account screen from the home. Every
 * step starts from the focus the previous one left, so the key order is the test's state.
 */
package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import androidx.test.core.app.ApplicationProvider;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: "Paramètres" from the home, the TV's home role released and restored, the top bar editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsScreenTest {
    /**
     * Component whose enabled state the home-role row switches; the test reads it back through the
     * PackageManager.
     */
    private static final ComponentName ALIAS = new ComponentName("fr.dalvetix.tv", "fr.dalvetix.tv.Accueil");

    /**
     * Sends every key in order but settles only once, after the last key, so it returns the texts
     * of the final screen only.
     */
    private static List<String> press(MainActivity activity, int... codes) throws Exception {
        for (int code : codes) StartApp.press(activity, code);
        return StartApp.settle(activity);
    }

    @Test
    public void settingsHomeRoleAndTopBar() throws Exception {
        StartApp.install("com.exemple.jeux", "Jeux", Intent.CATEGORY_LEANBACK_LAUNCHER);
        StartApp.install("com.exemple.musique", "Musique", Intent.CATEGORY_LAUNCHER);
        StartApp.install("com.exemple.accueil", "Autre accueil", Intent.CATEGORY_HOME);
        Context context = ApplicationProvider.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ShadowApplication app = shadowOf((android.app.Application) context);
        // com.exemple.tele is not installed, so the settings and editor screens show it by its
        // package name.
        MainActivity activity = StartApp.launch(StartApp.home().putExtra("barreApps", "@reglages,com.exemple.tele")).get();
        StartApp.settle(activity);
        // These two presses must come first, because every focus count below starts from where
        // they leave the focus.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

        // "Paramètres" from the home's top line: the two bar apps, then Films … Guide TV, Paramètres.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Nine only holds while the same entries come before Paramètres on that line; another bar
        // app shifts the count.
        for (int i = 0; i < 9; i++) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Paramètres", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.contains("Accueil de la télé : oui"));
        assertTrue(texts.toString(), texts.contains("Barre du haut : Réglages, com.exemple.tele"));
        assertTrue(texts.toString(), texts.contains("Réserve des films : oui"));

        // The home role: given back to the other home, then taken again.
        app.clearNextStartedActivities();
        // Two downs go from the first row to the home-role row, which lies two rows below the
        // top-bar row that the later up, up reaches.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ALIAS));
        // com.exemple.accueil is the only other installed CATEGORY_HOME app, so it is the one
        // released to.
        assertEquals("com.exemple.accueil", app.getNextStartedActivity().getComponent().getPackageName());
        assertTrue(texts.toString(), texts.contains("Accueil de la télé : non"));
        // The focus stays on the home-role row, so one centre press takes the role back.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ALIAS));
        assertTrue(app.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(texts.toString(), texts.contains("Accueil de la télé : oui"));

        // The editor: the account and an installed Leanback app join the bar; a fifth is refused.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Barre du haut", activity.session.stateJson().getString("ecran"));
        // The first two texts come before the list; "+" marks an entry not in the bar, "✓" one in
        // it, and Leanback and plain launcher apps are both offered.
        assertEquals(texts.toString(), List.of("+  Compte", "✓  Réglages", "+  Jeux", "+  Musique", "✓  com.exemple.tele"),
                texts.subList(2, 7));
        // Focus opens on "+  Compte", so centre adds it; then down, down goes past Réglages to
        // Jeux; added entries go to the end of the list.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> four = List.of("@reglages", "com.exemple.tele", "@compte", "com.exemple.jeux");
        assertEquals(four, activity.session.barApps());
        // One more down lands on Musique; with four entries already, the add is refused, and the
        // list and its "+" mark stay as they were.
        texts = press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("4 applis au maximum : enlève-en une d'abord", ShadowToast.getTextOfLatestToast());
        assertEquals(four, activity.session.barApps());
        assertTrue(texts.toString(), texts.contains("+  Musique"));

        // On the home the new app shows and launches; "Compte" opens the account screen.
        texts = press(activity, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        assertEquals("Accueil", activity.session.stateJson().getString("ecran"));
        assertTrue(texts.toString(), texts.contains("Jeux"));
        app.clearNextStartedActivities();
        for (int i = 0; i < 4; i++) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Principale is the one activity StartApp.install declares for each fake app.
        assertEquals(new ComponentName("com.exemple.jeux", "com.exemple.jeux.Principale"), app.getNextStartedActivity().getComponent());
        // Left moves from Jeux to Compte, the bar entry just before it.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Compte", activity.session.stateJson().getString("ecran"));
    }
}
