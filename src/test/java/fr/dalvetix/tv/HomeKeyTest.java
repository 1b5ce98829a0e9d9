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

/** MainActivity's own handling: the HOME key, the launch intent's extras, the return after half an hour, the foreground flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeKeyTest {
    @Before
    public void noAppRunning() {
        AppComponents.Companion.setInstance(null);
    }

    /** The app on its home: setup done and the first profile chosen. */
    private static ActivityController<MainActivity> startOnHome() throws Exception {
        ActivityController<MainActivity> controller = StartApp.launch(StartApp.home());
        StartApp.settle(controller.get());
        StartApp.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(controller.get());
        StartApp.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        StartApp.settle(controller.get());
        return controller;
    }

    @Test
    public void homeKeyAndReturnAfterHalfAnHour() throws Exception {
        ActivityController<MainActivity> controller = startOnHome();
        MainActivity activity = controller.get();
        assertTrue(activity.session.resumed);

        // One HOME press comes back to the home; two within 900 ms reset to the profile chooser.
        activity.session.navigate(SearchScreen.INSTANCE);
        controller.newIntent(StartApp.home());
        assertEquals(1, activity.session.getBackStack().size());
        assertFalse(activity.session.isChoosingProfile());
        controller.newIntent(StartApp.home());
        assertTrue(activity.session.isChoosingProfile());

        // The launch intent's extras apply to the running app.
        controller.newIntent(StartApp.home().putExtra("barreApps", "@compte,@reglages"));
        assertEquals(List.of("@compte", "@reglages"), activity.session.barApps());

        controller.pause();
        assertFalse(activity.session.resumed);
        controller.stop();
        activity.session.setChooseProfile(false);
        activity.lastStopTime = System.currentTimeMillis() - 31 * 60 * 1000L;
        controller.start().resume();
        assertTrue(activity.session.isChoosingProfile());
        assertTrue(activity.session.resumed);
    }
}
