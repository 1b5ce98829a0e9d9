package fr.dalvetix.tv;

import android.app.QueuedWork;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run in the Robolectric host: MainActivity launched as the TV launches its home app, with the
 * intent extras of -Dextras ("key=value;key=value", true/false for booleans) and the key presses of
 * -Dkeys ("DPAD_DOWN,DPAD_CENTER,..."); once the screen settles, the texts on screen are printed and a
 * screenshot is written to -Dscreenshot (target/start.png). -Dreglages ("key=value;...") are settings sent
 * from the computer before the start, -Dwait the seconds the app goes on running after the keys, -Dsettle
 * the milliseconds it runs after each key instead of waiting for the screen to settle (a film that plays
 * never settles), printing the screen after each.
 * The host gets a video decoder (Codecs). Run it with the README's start command.
 * The app's data stays in -Ddata (target/start-data) from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = extras(home(), System.getProperty("extras", ""));
        for (String app : System.getProperty("apps", "").split(";")) {
            String[] parts = app.split(":");
            if (parts.length == 3) install(parts[0].trim(), parts[1], "android.intent.category." + parts[2].trim());
        }
        File data = new File(System.getProperty("data", "target/start-data"));
        File appData = ApplicationProvider.getApplicationContext().getDataDir();
        copy(data, appData);
        String settings = System.getProperty("reglages", "");
        if (!settings.isBlank()) {
            // Settings sent from the computer before the start, as a broadcast to ReglageReceiver.
            ApplicationProvider.getApplicationContext().sendBroadcast(extras(new Intent().setClassName("fr.dalvetix.tv", "fr.dalvetix.tv.ReglageReceiver"), settings));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Codecs.register();
        ActivityController<MainActivity> controller = launch(intent);
        MainActivity activity = controller.get();
        List<String> texts = settle(activity);
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isBlank()) continue;
            press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            Long step = Long.getLong("settle");
            texts = step == null ? settle(activity) : run(activity, step);
            if (step != null) System.out.println("=== Après " + key.trim() + " ===\n" + String.join("\n", texts));

        }
        // -Dwait: seconds the app goes on running (the agent's first report to the dashboard comes after 15 s).
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("wait", 0L); System.currentTimeMillis() < end; ) {
            texts = settle(activity);
        }
        System.out.println("=== Activités lancées ===");
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) started.add(0, next);
        for (Intent next : started) System.out.println(next);
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("=== Dernier toast ===\n" + toast);
        System.out.println("=== Écran ===");
        for (String text : texts) System.out.println(text);
        screenshot(activity, new File(System.getProperty("screenshot", "target/start.png")));
        File log = new File(activity.getExternalFilesDir(null), "lecture.log");
        System.out.println("=== lecture.log ===");
        if (log.exists()) System.out.print(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8"));
        File crashes = new File(activity.getExternalFilesDir(null), "plantages.log");
        if (crashes.exists()) {
            System.out.println("=== plantages.log ===");
            System.out.print(new String(java.nio.file.Files.readAllBytes(crashes.toPath()), "UTF-8"));
        }
        QueuedWork.waitToFinish();
        copy(appData, data);
    }

    /** The intent with the extras of "key=value;key=value" (true/false for booleans). */
    static Intent extras(Intent intent, String pairs) {
        for (String pair : pairs.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    /** Copies the app's preferences and files between a kept folder and the app's data folder. */
    static void copy(File from, File to) throws java.io.IOException {
        for (String dir : new String[] {"shared_prefs", "files"}) {
            File source = new File(from, dir);
            if (!source.isDirectory()) continue;
            java.nio.file.Path base = source.toPath();
            try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(base)) {
                for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator) {
                    java.nio.file.Path target = new File(to, dir).toPath().resolve(base.relativize(path).toString());
                    if (java.nio.file.Files.isDirectory(path)) java.nio.file.Files.createDirectories(target);
                    else java.nio.file.Files.copy(path, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** An app of the TV (-Dapps "package:Label:CATEGORY;..."), with one activity answering MAIN with [category]. */
    static void install(String pkg, String label, String category) {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        android.content.ComponentName activity = new android.content.ComponentName(pkg, pkg + ".Principale");
        pm.addActivityIfNotPresent(activity);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** The intent the TV starts its home app with. */
    static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClassName("fr.dalvetix.tv", "fr.dalvetix.tv.MainActivity");
    }

    /**
     * MainActivity started as the TV starts it: out of touch mode, a TV having no touch screen. Unless the
     * data says otherwise, the dashboard is looked for on this machine, where none answers.
     */
    static ActivityController<MainActivity> launch(Intent intent) {
        android.content.SharedPreferences compte = ApplicationProvider.getApplicationContext().getSharedPreferences("compte", 0);
        if (!compte.contains("tdbUrl")) compte.edit().putString("tdbUrl", "http://127.0.0.1:9").commit();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true);
    }

    /**
     * A key of the remote, delivered through the window's ViewRootImpl as the TV's input system does: it
     * reaches MainActivity.dispatchKeyEvent, and a direction key nothing handles moves the focus (into the
     * content when nothing has it yet). HOME goes to the running home as the TV hands it: a HOME intent.
     */
    static void press(MainActivity activity, int code) {
        if (code == KeyEvent.KEYCODE_HOME) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, home());
            return;
        }
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
            java.lang.reflect.Method dispatch = root.getClass().getMethod("dispatchInputEvent", android.view.InputEvent.class);
            // From the remote's D-pad, or a keyboard for letters (text fields tell them apart).
            int source = code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_CENTER ? android.view.InputDevice.SOURCE_DPAD
                    : android.view.InputDevice.SOURCE_KEYBOARD;
            // The remote: a real (not virtual) device with a D-pad and keys.
            android.view.InputDevice remote = org.robolectric.shadows.ShadowInputDevice.makeInputDeviceNamed("télécommande");
            org.robolectric.util.ReflectionHelpers.setField(remote, "mSources", android.view.InputDevice.SOURCE_DPAD | android.view.InputDevice.SOURCE_KEYBOARD);
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent event = new KeyEvent(action, code);
                event.setSource(source);
                shadowOf(event).setDevice(remote);
                dispatch.invoke(root, event);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the app for [ms] milliseconds (-Dsettle after each key), whether its screen changes or not, its clock
     * at about the pace of real time (on which the coroutines' delays run), laid out as in settle.
     */
    static List<String> run(MainActivity activity, long ms) throws InterruptedException {
        android.graphics.Canvas pixel = new android.graphics.Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(pixel);
            Thread.sleep(90);
        }
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Runs the app until what it shows has not changed for a second (at most 30 s). The host draws no frames,
     * and Compose lays out what changed when its view draws: a draw on a one-pixel canvas does that.
     */
    static List<String> settle(MainActivity activity) throws InterruptedException {
        List<String> last = null;
        long stableSince = System.currentTimeMillis(), start = stableSince;
        android.graphics.Canvas pixel = new android.graphics.Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        while (System.currentTimeMillis() - start < 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(pixel);
            Thread.sleep(50);
            List<String> now = texts(activity.getWindow().getDecorView());
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1_000) {
                break;
            }
        }
        return last;
    }

    /** settle, then again while a screen still shows "Chargement…" (at most about 30 s more): a slow machine's loads. */
    static List<String> settleLoaded(MainActivity activity) throws InterruptedException {
        List<String> texts = settle(activity);
        for (int i = 0; i < 30 && texts.contains("Chargement\u2026"); i++) texts = settle(activity);
        return texts;
    }

    /** The texts of the composables on screen, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : androidx.compose.ui.semantics.SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), false, true)) {
                List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                if (text != null) for (AnnotatedString t : text) out.add(t.getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static void screenshot(MainActivity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Capture : " + file);
        } catch (Throwable e) {
            System.out.println("Pas de capture sur cette machine (" + e + ")");
        }
    }
}
