package unnamed;

import androidx.compose.runtime.Composer;

/** The composer's compound key under the name SeriesScreenKt calls. */
public final class Keys {
    private Keys() {
    }

    public static long compositeKey(Composer composer) {
        return composer.getCompositeKeyHashCode();
    }
}
