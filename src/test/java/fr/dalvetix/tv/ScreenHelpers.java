/*
 * Test helpers shared by the screen tests. startServers() and stopServers() hold the Xtream and
 * TMDB servers in static fields. start() launches MainActivity with account extras pointing at
 * them and waits for the catalogue. open(), press(), row(), titles() and focused() drive the
 * remote and read what shows. startServers() must come before start(), because the fields stay
 * null until then. focused() first walks the view tree to the Compose root, then collects the
 * texts under each focused semantics node.
 */
package fr.dalvetix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tmdb.TmdbServer;
import unnamed.ChannelInfo;
import unnamed.Feed;
import unnamed.ListRow;
import xtream.XtreamServer;

/** Helpers of the issue 11 screen tests: the stand-ins, the start with an account, the remote, the focused texts. */
final class ScreenHelpers {
    static XtreamServer xtream;
    static TmdbServer tmdb;

    private ScreenHelpers() {
    }

    static void startServers() throws Exception {
        // Both servers load their fixture JSON from paths relative to the working directory.
        xtream = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
        tmdb = TmdbServer.start(0, Paths.get("stubs/tmdb/tmdb.json"));
    }

    static void stopServers() {
        xtream.stop();
        tmdb.stop();
    }

    /** MainActivity with the account and the TMDB key as the computer sends them, on the profile's home once the catalogue is built. */
    static MainActivity start() throws Exception {
        // commit() writes synchronously, so the TMDB URL is in the "compte" preferences before the
        // activity reads them; mode 0 is MODE_PRIVATE.
        ApplicationProvider.getApplicationContext().getSharedPreferences("compte", 0).edit().putString("tmdbUrl", tmdb.apiUrl()).commit();
        Intent intent = StartApp.home().putExtra("server", xtream.baseUrl()).putExtra("user", "demo").putExtra("pass", "demo123")
                .putExtra("tmdb", "cle-tmdb-demo");
        MainActivity activity = StartApp.launch(intent).get();
        StartApp.settle(activity);
        // Confirms the focused entry of the opening screen.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Settles at most 60 times until the catalogue flag turns true; if it never does, the loop
        // ends without failing and the caller gets the activity anyway.
        for (int i = 0; i < 60 && !activity.session.getCatalogueState().getValue(); i++) StartApp.settle(activity);
        StartApp.settle(activity);
        return activity;
    }

    /** From the home, the n-th screen of the top line (Films, Séries, Recherche, Ma liste, Mes goûts, ...). */
    static List<String> open(MainActivity activity, int n) throws Exception {
        // DOWN moves the focus into the top line, whose first entry is reached with n = 0; for
        // example, n = 2 gives two RIGHTs and opens Recherche.
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < n; i++) StartApp.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        StartApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return StartApp.settleLoaded(activity);
    }

    /**
     * The keys go in back to back with no settle between them, so only the texts of the final
     * state come back.
     */
    static List<String> press(MainActivity activity, int... codes) throws Exception {
        for (int code : codes) StartApp.press(activity, code);
        return StartApp.settle(activity);
    }

    /**
     * The first row with an exactly equal title wins; the AssertionError carries the missing
     * title.
     */
    static ListRow row(Feed feed, String title) {
        assertNotNull(feed);
        for (ListRow row : feed.rows) if (row.title.equals(title)) return row;
        throw new AssertionError(title);
    }

    static List<String> titles(List<ChannelInfo> items) {
        List<String> out = new ArrayList<>();
        for (ChannelInfo item : items) out.add(item.title);
        return out;
    }

    /** The texts inside the composable that has the focus. */
    static List<String> focused(MainActivity activity) {
        List<String> out = new ArrayList<>();
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        for (SemanticsNode node : androidx.compose.ui.semantics.SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, true)) {
            // The property is absent on most nodes, so the default is null, and
            // Boolean.TRUE.equals handles that without unboxing.
            if (Boolean.TRUE.equals(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getFocused(), () -> null))) texts(node, out);
        }
        return out;
    }

    static void texts(SemanticsNode node, List<String> out) {
        // Nodes without text add nothing, but their children are still visited; a parent's texts
        // come before its children's, depth first.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString t : text) out.add(t.getText());
        for (SemanticsNode child : node.getChildren()) texts(child, out);
    }

    static ViewRootForTest composeRoot(View view) {
        // Depth-first search that returns the first Compose root found, or null when the subtree
        // has none.
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest found = composeRoot(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
