/*
 * Static one-line wrappers around Android platform calls: creating a LoudnessCodecController,
 * asking whether a PictureInPictureUiState is moving into picture-in-picture, and configuring a
 * StaticLayout.Builder.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.media.LoudnessCodecController;
import android.text.StaticLayout;

public abstract class PlatformApiHelper {
    public static LoudnessCodecController createLoudnessController(int i, sg1 listener) {
        // v90.INSTANCE is passed as the executor that runs the listener's callbacks.
        return LoudnessCodecController.create(i, v90.INSTANCE, listener);
    }

    public static void checkTransitioningToPip(PictureInPictureUiState pictureInPictureUiState) {
        // The boolean result is discarded.
        pictureInPictureUiState.isTransitioningToPip();
    }

    public static void configureStaticLayout(StaticLayout.Builder builder) {
        // Turns off using the drawing bounds when measuring the layout's width.
        builder.setUseBoundsForWidth(false);
    }
}
