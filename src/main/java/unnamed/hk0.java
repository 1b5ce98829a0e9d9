package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;

/** Obfuscated spelling used by MediaUiComponents: the body of remember { FocusRequester() } for a slot still empty. */
public final class hk0 {
    private hk0() {
    }

    /** Creates the FocusRequester and stores it in the slot that rememberedValue() just read. */
    public static FocusRequester d(Composer composer) {
        FocusRequester requester = new FocusRequester();
        composer.updateRememberedValue(requester);
        return requester;
    }
}
