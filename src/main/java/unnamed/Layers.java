/*
 * Applies Compose's graphicsLayer to a Padding modifier, with a Producer as the layer block, and
 * wraps the result again.
 */
package unnamed;

import androidx.compose.ui.graphics.GraphicsLayerModifierKt;

/** Modifier.graphicsLayer(block) under the name SeriesScreenKt calls. */
public final class Layers {
    private Layers() {
    }

    @SuppressWarnings("unchecked")
    public static Padding layer(Padding modifier, Producer block) {
        return new Padding(GraphicsLayerModifierKt.graphicsLayer(modifier, block));
    }
}
