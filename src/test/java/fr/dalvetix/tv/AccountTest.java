package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import xtream.XtreamServer;

/** Issue 5: the Xtream account sent to MainActivity as launch extras, against the stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AccountTest {
    private static XtreamServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    /** The account (and the top bar of apps) as the computer sends it in the launch intent. */
    private static Intent account(String pass) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .putExtra("server", server.baseUrl()).putExtra("user", "demo").putExtra("pass", pass)
                .putExtra("barreApps", "@compte");
    }

    /**
     * One start (Compose keeps its main dispatcher from the first activity of a JVM): a wrong password
     * first, then the right one sent to the running app.
     */
    @Test
    public void accountThroughTheApp() throws Exception {
        ActivityController<MainActivity> controller = StartApp.launch(account("faux"));
        MainActivity activity = controller.get();
        List<String> texts = StartApp.settle(activity);
        // The extras apply in the background: on a busy machine the setup may show a little longer.
        for (int i = 0; i < 10 && texts.contains("Bienvenue"); i++) texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Qui regarde ?"));
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Identifiant ou mot de passe refusé"));
        // Issue 25: the load ended, nothing says it still loads.
        assertTrue(texts.toString(), texts.contains("Compte") && !texts.contains("Chargement…"));
        assertEquals("Accueil", activity.session.stateJson().getString("ecran"));

        // The home's rows come from the server.
        controller.newIntent(account("demo123"));
        texts = StartApp.settle(activity);
        assertTrue(texts.toString(), texts.contains("Action"));
        assertTrue(texts.toString(), texts.contains("Le Convoi"));
        assertTrue(texts.toString(), texts.contains("1  FR - TF1 HD"));

        // The search index holds the server's titles.
        File[] index = {};
        for (int i = 0; i < 300 && index.length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            index = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("recherche-v5-") && name.endsWith(".tsv"));
        }
        assertEquals(1, index.length);
        String tsv = Files.readString(index[0].toPath());
        assertTrue(tsv.contains("\tLe Convoi\t"));
        assertTrue(tsv.contains("\tLe Secret de Belle-Île\t"));
        assertTrue(tsv.contains("\tLes Gardiens du Port\t"));

        // The account screen shows the subscription.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            activity.session.navigate(unnamed.AccountScreen.INSTANCE);
            texts = StartApp.settle(activity);
            assertTrue(texts.toString(), texts.contains("Fin de l'abonnement : 01/01/2036"));
            assertTrue(texts.toString(), texts.contains("Statut : Active"));
            assertTrue(texts.toString(), texts.contains("Connexions : 0 / 2"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
