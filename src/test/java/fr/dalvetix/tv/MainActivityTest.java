/*
 * Launches MainActivity with the home intent and steps through a fresh install with DPAD_CENTER
 * presses: the welcome screen, the profile chooser, then the demo home. After each press
 * StartApp.settle returns the texts on screen, which are checked for that screen's title. The test
 * also checks that AppLog writes to lecture.log in the app's external files directory.
 */
package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppLog;

/** The start: MainActivity as the TV launches it, from a fresh install to the demo home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {

    @Test
    public void freshInstallGoesFromSetupThroughProfilesToTheDemoHome() throws Exception {
        // No server extras are given, so the home reached is the demo one.
        MainActivity activity = StartApp.launch(StartApp.home()).get();
        List<String> texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Bienvenue"));
        assertNotNull(activity.session);
        assertEquals(new File(activity.getExternalFilesDir(null), "lecture.log"), AppLog.logFile);

        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Qui regarde ?"));

        // Picks the first profile, which leaves the chooser for the home.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("En direct"));
        assertTrue(texts.toString(), texts.contains("Nouveautés 2026"));
        assertTrue(texts.toString(), texts.contains("1  Info 24"));
        // Choosing a profile clears the flag that keeps the chooser showing.
        assertFalse(activity.session.getChooseProfileState().getValue());
    }
}
