package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.key.KeyEvent;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import kotlin.jvm.functions.Function1;

/** Obfuscated spelling used by MediaUiComponents: Modifier.onKeyEvent { ... }. */
public final class ug {
    private ug() {
    }

    public static Modifier C(Modifier modifier, Function1<? super KeyEvent, Boolean> onKeyEvent) {
        return KeyInputModifierKt.onKeyEvent(modifier, onKeyEvent);
    }
}
