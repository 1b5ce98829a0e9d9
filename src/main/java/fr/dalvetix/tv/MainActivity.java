/*
 * Hosts the app's Compose UI in an Android activity that can also act as the home screen. onCreate
 * sets up the playback and crash logs and, when this app is the default launcher but was not
 * started as HOME, relaunches itself through the HOME intent; otherwise it installs the Compose
 * content. onNewIntent and the lifecycle callbacks work on the shared session field: they update
 * its resumed flag, reset navigation after a double Home press or a long stop, and apply settings
 * carried as intent extras through applyIntentExtras. dispatchKeyEvent sends media keys to the
 * session's key handler before normal dispatch, and during playback it also sends digit and
 * confirm keys.
 */
package fr.dalvetix.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AgentSync;
import unnamed.AppComponents;
import unnamed.AppDataHolder;
import unnamed.AppLog;
import unnamed.ChannelListLoader2;
import unnamed.Assertions;
import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import unnamed.CategoryLoader;
import kotlin.collections.CollectionsKt;
import unnamed.ComposeDefaults;
import unnamed.ContentFunction;
import unnamed.CrashHandler;
import kotlin.jvm.internal.Intrinsics;
import unnamed.CollectionSizes;
import unnamed.CoroutineSupport;
import unnamed.MediaKeys;
import unnamed.PlayerScreen;
import unnamed.Screen;
import kotlin.text.StringsKt;

public final class MainActivity extends ComponentActivity {

    public static final int NO_FLAGS = 0;

    /**
     * Shared application state; every callback checks it for null and skips its session work when
     * it is absent.
     */
    public AppComponents session;

    /**
     * Observable flag, true once the activity has been started or re-delivered with the HOME
     * category; set in onCreate and onNewIntent.
     */
    public final MutableState homeIntentState = Assertions.stateOf(false);

    /**
     * Time of the previous HOME intent, compared in onNewIntent to detect a second press within
     * 900 ms.
     */
    public long lastHomeTime;

    /**
     * Wall-clock time of the last onStop; it stays 0 until the first stop, which lets onStart skip
     * its checks on the first start.
     */
    public long lastStopTime;

    /**
     * Key code whose press the player handler consumed, or -1 when there is none, so that the
     * repeats and release of that key are consumed too.
     */
    public int pressedKeyCode = -1;

    /**
     * Copies recognised setting extras into the session's store and removes each extra it applies,
     * so handling the same intent again does not reapply it. Returns true only when server, user
     * and pass are all present, after saving them and launching the channel-list load. Every path
     * ends by writing the state file.
     */
    public static boolean applyIntentExtras(Intent intent, AppComponents session) {
        AppDataHolder appData = session.getStore();

        if (intent != null && intent.hasExtra("magnetoscope")) {
            appData.setMagnetoscope(intent.getBooleanExtra("magnetoscope", false));
            intent.removeExtra("magnetoscope");
        }

        if (intent != null && intent.hasExtra("reserveFilms")) {
            boolean val = intent.getBooleanExtra("reserveFilms", true);
            ((SharedPreferences) appData.second).edit().putBoolean("reserveFilms", val).apply();
            intent.removeExtra("reserveFilms");
        }

        if (intent != null) {
            String raw = intent.getStringExtra("barreApps");

            if (raw != null) {
                // Splits on commas and trims each part, but keeps empty parts, so "a, ,b" becomes
                // [a, "", b].
                Iterable<String> splitter = StringsKt.split(raw, new char[] { ',' }, false, 0);
                ArrayList<String> split = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(splitter, 10));
                Iterator<String> iterator = splitter.iterator();

                while (iterator.hasNext()) {
                    String str = iterator.next();

                    split.add(StringsKt.trim(str).toString());
                }

                session.setBarApps(split);
                intent.removeExtra("barreApps");
            }
        }

        if (intent != null && intent.hasExtra("choixVersion")) {
            boolean val = intent.getBooleanExtra("choixVersion", true);
            ((SharedPreferences) appData.second).edit().putBoolean("choixVersion", val).apply();
            intent.removeExtra("choixVersion");
        }

        if (intent != null && intent.hasExtra("preparerFiche")) {
            boolean val = intent.getBooleanExtra("preparerFiche", true);
            ((SharedPreferences) appData.second).edit().putBoolean("preparerFiche", val).apply();
            intent.removeExtra("preparerFiche");
        }

        if (intent != null && intent.hasExtra("episodeSuivant")) {
            boolean val = intent.getBooleanExtra("episodeSuivant", true);
            ((SharedPreferences) appData.second).edit().putBoolean("episodeSuivant", val).apply();
            intent.removeExtra("episodeSuivant");
        }

        // Changing the 4K channel option reloads the feed at once.
        if (intent != null && intent.hasExtra("chaines4k")) {
            appData.setChaines4k(intent.getBooleanExtra("chaines4k", false));
            intent.removeExtra("chaines4k");
            session.loadFeed();
        }

        if (intent != null) {
            String tmdb = intent.getStringExtra("tmdb");
            // A new TMDB key triggers a forced reload of the home content.
            if (tmdb != null) {
                appData.setTmdbKey (tmdb);
                intent.removeExtra("tmdb");
                session.loadHome(true);
            }
        }

        if (intent != null) {
            String server = intent.getStringExtra("server");

            if (server != null) {
                String user = intent.getStringExtra("user");
                if (user != null) {
                    String pass = intent.getStringExtra("pass");
                    if (pass != null) {
                        appData.saveServerCredentials(server, user, pass);
                        intent.removeExtra("pass");
                        // The account's information, as ReglageReceiver fetches it for new credentials.
                        CoroutineSupport.launch(session.getErrorCallback(), null, new ChannelListLoader2(session, null, (byte) 2), 3);
                        session.writeStateFile();
                        return true;
                    }
                }
            }
        }

        session.writeStateFile();
        return false;
    }

    /**
     * Runs before normal dispatch. An event that is intercepted and accepted by the player key
     * handler is consumed together with its repeats and its release. Every other event goes to the
     * superclass.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Throws NullPointerException on a null event, acting as a null check.
        keyEvent.getClass();
        AppComponents session = this.session;
        boolean intercept = false;
        boolean playing = false;
        Function1 playerKeyHandler;

        if (session != null) {
            playerKeyHandler = session.keyHandler;
        } else {
            playerKeyHandler = null;
        }

        int playbackState = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        boolean backKey = false;
        // Any key press (action 0, ACTION_DOWN) resets the session's attempt counter, whether or
        // not the key is intercepted.
        if (action == 0) {
            AppComponents current = this.session;
            if (current != null) {
                current.setAttempts(0);
            }
        }

        if (playerKeyHandler != null) {
            AppComponents current = this.session;
            // The player counts as active only when the top of the back stack is a PlayerScreen
            // and the menu is closed.
            if ((current != null ? (Screen) CollectionsKt.lastOrNull(current.getBackStack()) : null) instanceof PlayerScreen) {
                current = this.session;
                if (current != null && !current.isMenuOpen()) {
                    playing = true;
                }
            }
        }

        int all;
        // 23, 66 and 160 are KEYCODE_DPAD_CENTER, KEYCODE_ENTER and KEYCODE_NUMPAD_ENTER.
        if (playbackState == 23 || playbackState == 66 || playbackState == 160) {
            all = 1;
        } else {
            all = 0;
        }
        // Media keys are intercepted on any screen. Digits (codes 7 to 16, KEYCODE_0 to KEYCODE_9)
        // and confirm keys are intercepted only while the player is active.
        if (MediaKeys.codes.contains(playbackState)) {
            intercept = true;
        } else if (playing && ((7 <= playbackState && playbackState < 17) || all != 0)) {
            intercept = true;
        }

        if (playerKeyHandler == null || !intercept) {
            return super.dispatchKeyEvent(keyEvent);
        }

        if (keyEvent.getAction() != 0) {
            // A release (action 1) of the remembered key clears it and is swallowed, so the UI
            // never sees a lone key-up for a press it did not get.
            if (keyEvent.getAction() == 1 && this.pressedKeyCode == playbackState) {
                this.pressedKeyCode = -1;
                backKey = true;
            }
            if (backKey) {
                return true;
            }

            return super.dispatchKeyEvent(keyEvent);
        } else if (keyEvent.getRepeatCount() == 0 && (Boolean) playerKeyHandler.invoke(playbackState)) {
            this.pressedKeyCode = playbackState;
            return true;
        } else {
            if (this.pressedKeyCode == playbackState) {
                return true;
            }

            return super.dispatchKeyEvent(keyEvent);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog appLog = AppLog.INSTANCE;
        File appLog2 = getExternalFilesDir(null);
        // The playback log is lecture.log in the app's external files directory; when that
        // directory is unavailable, the log file stays null.
        AppLog.logFile = appLog2 != null ? new File(appLog2, "lecture.log") : null;

        File filesDir = getExternalFilesDir(null);
        if (filesDir != null) {
            File crashFile = new File(filesDir, "plantages.log");
            Thread.UncaughtExceptionHandler preHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The instanceof check stops a recreated activity from wrapping its own handler again;
            // the previous handler is passed on to the new one.
            if (!(preHandler instanceof CrashHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashFile, preHandler));
            }
        }

        Intent launchIntent = this.getIntent();
        boolean isHome = launchIntent != null && launchIntent.hasCategory("android.intent.category.HOME");
        homeIntentState.setValue(isHome);

        if (!(Boolean) this.homeIntentState.getValue()) {
            PackageManager pm = this.getPackageManager();
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so this finds the launcher currently
            // chosen for HOME.
            ResolveInfo homeIntent = pm.resolveActivity((new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.HOME"), 65536);

            String defaultHomePackage = null;
            if (homeIntent != null) {
                ActivityInfo resolveInfo = homeIntent.activityInfo;
                if (resolveInfo != null) {
                    defaultHomePackage = resolveInfo.packageName;
                }
            }

            // Already the default launcher: relaunch through the HOME intent, keeping the extras
            if (Intrinsics.areEqual(defaultHomePackage, this.getPackageName())) {
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. Returning before any content is set means
                // only the HOME-started instance builds the UI.
                Intent homeRelaunch = (new Intent("android.intent.action.MAIN"))
                        .addCategory("android.intent.category.HOME")
                        .setPackage(this.getPackageName())
                        .addFlags(268435456);
                Intent launchIntentExtras = this.getIntent();
                if (launchIntentExtras != null) {
                    Bundle extrasBundle = launchIntentExtras.getExtras();
                    if (extrasBundle != null) {
                        homeRelaunch.putExtras(extrasBundle);
                    }
                }

                this.startActivity(homeRelaunch);
                this.finish();
                return;
            }
        }

        // The Compose content receives this activity; the key and the arguments come from the
        // Compose runtime's lambda wrapper.
        Function2 content = (Function2) ComposableLambdaKt.composableLambdaInstance(512361283, true, new ContentFunction(this, (byte) 13));
        ViewGroup.LayoutParams defaultParams = ComposeDefaults.layoutParams;
        ViewGroup contentView = (ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content);
        ComposeView existingHost = null;
        View existingView = contentView.getChildAt(0);
        // Reuses a ComposeView that already sits at the root of the content view, as Compose's
        // setContent does, rather than stacking a second host.
        if (existingView instanceof ComposeView) {
            existingHost = (ComposeView)existingView;
        }

        if (existingHost != null) {
            existingHost.setParentCompositionContext(null);
            existingHost.setContent(content);
        } else {
            ComposeView hostView = new ComposeView(this);
            hostView.setParentCompositionContext(null);
            hostView.setContent(content);
            View decorView = this.getWindow().getDecorView();
            // Lifecycle, view-model-store and saved-state owners are attached as decor-view tags
            // only where none is present, so the ComposeView can find this activity's owners.
            if (Assertions.findLifecycleOwner(decorView) == null) {
                decorView.setTag(2131165356, this);
            }

            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(2131165360, this);
            }

            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(2131165359, this);
            }

            this.setContentView((View)hostView, ComposeDefaults.layoutParams);
        }

    }


    /**
     * Handles a re-delivered intent, either a HOME press or a settings intent, when the activity
     * already exists.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        AppComponents session = this.session;
        if (session != null) {
            if (intent.hasCategory("android.intent.category.HOME")) {
                this.homeIntentState.setValue(true);
                long now = System.currentTimeMillis();
                // Example: HOME at t=1000 and again at t=1600 gives 600 < 900, so navigation is
                // reset. At t=2000 then t=3000 the gap is 1000, so home is only shown.
                // lastHomeTime is updated on every press.
                if (now - this.lastHomeTime < 900L) {
                    session.resetNavigation(true);
                } else {
                    session.showHome();
                }

                this.lastHomeTime = now;
            }

            // New credentials mark setup as done, drop the logged-in state and reload home and the
            // feed.
            if (applyIntentExtras(intent, session)) {
                session.getStore().markSetupDone();
                session.getLoggedInState().setValue(false);
                session.showHome();
                session.loadFeed();
            }

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppComponents session = this.session;
        if (session != null) {
            // Cleared on pause and stop and set again only on resume.
            session.resumed = false;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        AppComponents session = this.session;
        if (session != null) {
            session.resumed = true;
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        AppComponents session = this.session;
        if (session != null) {
            long timeSinceStop = System.currentTimeMillis() - this.lastStopTime;

            // After a stop of more than 30 minutes (1,800,000 ms), navigation is reset. A
            // lastStopTime of 0 means there has been no stop yet, so the first start is skipped.
            if (this.lastStopTime > 0L && timeSinceStop > 30 * 60 * 1000) {
                session.resetNavigation(true);
            }
            if (this.lastStopTime > 0L) {
                AgentSync instance = AgentSync.Companion.getInstance();

                if (instance != null ) {
                    // After any earlier stop, if an AgentSync instance exists, its category load
                    // runs on the IO dispatcher.
                    CoroutineSupport.launch(instance.getCallback(), Dispatchers.getIO(), new CategoryLoader(instance, null, (byte) 0), 2);
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Recorded even when session is null, so onStart can measure the gap.
        this.lastStopTime = System.currentTimeMillis();
        AppComponents session = this.session;
        if (session != null) {
            session.resumed = false;
        }

    }
}
