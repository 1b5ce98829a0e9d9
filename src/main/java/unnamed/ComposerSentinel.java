package unnamed;

import androidx.compose.runtime.Composer;

/** What Composer.rememberedValue() gives for a slot never written. */
public final class ComposerSentinel {
    public static final Object EMPTY = Composer.Companion.getEmpty();

    private ComposerSentinel() {
    }
}
