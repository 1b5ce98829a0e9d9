package unnamed;

import androidx.compose.foundation.layout.BoxScopeInstance;

/** A Box's content scope (BoxScope) under the name SeriesScreenKt uses. */
public final class BoxContext {
    public static final BoxContext INSTANCE = new BoxContext();

    private BoxContext() {
    }

    public Padding align(Padding modifier, BoxAlignment alignment) {
        return new Padding(BoxScopeInstance.INSTANCE.align(modifier, alignment));
    }
}
