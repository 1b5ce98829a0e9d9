/*
 * Static helpers that set an ActivityOptions' pending-intent background activity start mode,
 * either to the allowed constant or to the raw mode 4.
 */
package unnamed;

import android.app.ActivityOptions;
import android.view.SurfaceView;

public abstract class BackgroundLaunchHelper {
  public static void setBackgroundStartAllowed(ActivityOptions activityOptions) {
    activityOptions.setPendingIntentBackgroundActivityStartMode(
        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
  }

  public static void setBackgroundStartIfVisible(ActivityOptions activityOptions) {
    activityOptions.setPendingIntentBackgroundActivityStartMode(4);
  }

  /**
   * The surface is tied to the view's window attachment rather than its visibility.
   */
  public static void setSurfaceLifecycleOnAttach(SurfaceView surfaceView) {
    surfaceView.setSurfaceLifecycle(SurfaceView.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT);
  }
}
