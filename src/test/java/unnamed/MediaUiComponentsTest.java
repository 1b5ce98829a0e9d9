/*
 * Exercises MediaUiComponents from Java: the image URL size swap, and a composed screen inside a
 * Robolectric ComponentActivity. Composable lambdas are wrapped with composableLambdaInstance, and
 * composables are called with an explicit Composer, change flags and default masks. The screen's
 * texts are read from the unmerged semantics tree. The main looper is advanced in steps so that
 * recomposition and focus changes happen before each check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaUiComponentsTest {

    @Test
    public void replaceImageSizeSwapsTheTmdbSizeOnly() {
        assertEquals("https://image.tmdb.org/t/p/original/abc.jpg",
                MediaUiComponents.replaceImageSize("https://image.tmdb.org/t/p/w500/abc.jpg", "original"));
        // A URL on another host keeps its size segment unchanged, and a null URL gives null.
        assertEquals("http://exemple.fr/w500/abc.jpg", MediaUiComponents.replaceImageSize("http://exemple.fr/w500/abc.jpg", "w300"));
        assertNull(MediaUiComponents.replaceImageSize(null, "w300"));
    }

    /** The theme, the family header and a focusable card, as the TV shows them: focus, then OK on the remote. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void headerAndCardRenderAndTheCardClicksOnEnter() {
        // familyLabel is shared state that the header reads; the header then shows it in capitals
        // after "FAMILLE ".
        MediaUiComponents.familyLabel.setValue("Martin");
        // A one-element array lets the lambda increment a value it captures.
        int[] clicks = {0};
        FocusRequester requester = new FocusRequester();
        // The card's content shows whether the card has the focus.
        Function4<BoxScope, Boolean, Composer, Integer, Unit> cardContent = (Function4) ComposableLambdaKt.composableLambdaInstance(1, true,
                (Function4<BoxScope, Boolean, Composer, Integer, Unit>) (scope, focused, composer, changed) -> {
                    MediaUiComponents.drawCaptionText(focused ? "Film (focus)" : "Film", MediaUiComponents.colorHighlight, ColorUtils.WHITE, Modifier.Companion, composer, 0);
                    return Unit.INSTANCE;
                });
        Function2<Composer, Integer, Unit> screen = (Function2) ComposableLambdaKt.composableLambdaInstance(2, true,
                (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                    MediaUiComponents.showFamilyHeader(Modifier.Companion, composer, 0);
                    // Defaults (mask 4|8|32|64|128): on-focus, long click, shape, colour, border width.
                    MediaUiComponents.AnimatedChip(Modifier.Companion, () -> {
                        clicks[0]++;
                        return Unit.INSTANCE;
                    }, null, null, requester, null, 0L, 0F, cardContent, composer, 0, 236);
                    return Unit.INSTANCE;
                });

        // setup() takes the activity through creation to resumed, so content can be set on a live
        // activity.
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity activity = controller.get();
        ComponentActivityKt.setContent(activity, null, (Function2) ComposableLambdaKt.composableLambdaInstance(3, true,
                (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                    MediaUiComponents.AppThemeWrapper(screen, composer, 0);
                    return Unit.INSTANCE;
                }));
        // The window is marked focused, as on a device, before the focus request and key events
        // below.
        controller.windowFocusChanged(true);
        settle();
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("FAMILLE "));
        assertTrue(texts.toString(), texts.contains("MARTIN"));
        assertTrue(texts.toString(), texts.contains("Film"));

        // The TV hands the focus to the window's content; Compose passes it on to the card.
        composeView(activity).requestFocus();
        settle();
        assertTrue(texts(activity).toString(), texts(activity).contains("Film (focus)"));

        // A full down and up pair is sent, and the click counter must reach exactly one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(1, clicks[0]);
    }

    private static void settle() {
        // Five steps of 100 ms each run posted frames and delayed tasks, half a second in total.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> texts(ComponentActivity activity) {
        List<String> out = new ArrayList<>();
        // The unmerged tree keeps each text node separate, so the parts of the header show up as
        // separate entries.
        collect(((RootForTest) composeView(activity)).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    /** The AndroidComposeView inside the ComposeView that setContent put in the activity. */
    private static View composeView(ComponentActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void collect(SemanticsNode node, List<String> out) {
        // getOrNull gives null for nodes without text. The walk visits a parent before its
        // children, so texts come out in tree order.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString s : text) out.add(s.getText());
        }
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }
}
