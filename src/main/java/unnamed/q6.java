package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Obfuscated spelling used by MediaUiComponents: Modifier.onFocusChanged { ... }. */
public final class q6 {
    private q6() {
    }

    public static Modifier P(Modifier modifier, Function1<? super FocusState, Unit> onFocusChanged) {
        return FocusChangedModifierKt.onFocusChanged(modifier, onFocusChanged);
    }
}
