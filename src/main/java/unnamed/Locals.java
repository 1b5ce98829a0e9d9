/*
 * Publishes Compose's LocalContext as a static field, so Java callers can read the current Android
 * Context inside a composition.
 */
package unnamed;

import android.content.Context;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/** The composition locals SeriesScreenKt reads (LocalContext). */
public final class Locals {
    public static final ProvidableCompositionLocal<Context> context = AndroidCompositionLocals_androidKt.getLocalContext();

    private Locals() {
    }
}
