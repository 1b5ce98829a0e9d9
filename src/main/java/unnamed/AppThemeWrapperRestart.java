package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart block of {@link MediaUiComponents#AppThemeWrapper} (kind 0, the only one built): runs it again with the content it last had. */
public final class AppThemeWrapperRestart implements Function2<Composer, Integer, Unit> {
    private final Function2<Composer, Integer, Unit> content;
    private final int changed;
    private final byte kind;

    public AppThemeWrapperRestart(Function2<Composer, Integer, Unit> content, int changed, byte kind) {
        this.content = content;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        if (kind != 0) throw new IllegalStateException("AppThemeWrapperRestart kind " + kind);
        MediaUiComponents.AppThemeWrapper(content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
