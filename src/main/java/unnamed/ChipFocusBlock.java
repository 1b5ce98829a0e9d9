package unnamed;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Focus block of {@link MediaUiComponents#AnimatedChip} (kind 3, the only one built): keeps the card's
 * focused flag and calls the card's on-focus callback when the focus arrives.
 */
public final class ChipFocusBlock implements Function1<Object, Unit> {
    private final FocusRequester requester;
    private final Function0<Unit> onFocus;
    private final MutableState<Boolean> focused;
    private final byte kind;

    @SuppressWarnings("unchecked")
    public ChipFocusBlock(FocusRequester requester, Function0<Unit> onFocus, State<?> focused, byte kind) {
        this.requester = requester;
        this.onFocus = onFocus;
        this.focused = (MutableState<Boolean>) focused;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object receiver) {
        if (kind != 3) throw new IllegalStateException("ChipFocusBlock kind " + kind);
        boolean isFocused = ((FocusState) receiver).isFocused();
        focused.setValue(isFocused);
        if (isFocused) onFocus.invoke();
        return Unit.INSTANCE;
    }
}
