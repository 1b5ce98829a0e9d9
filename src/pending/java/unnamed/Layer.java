/*
 * Declares a drawable layer's operations: drawing content with a layout direction and draw block,
 * position, size and bounds, scale, translation, rotation, pivot and camera distance, alpha, blend
 * mode, color filter, render effect, clipping, outline and compositing strategy, plus the prepare,
 * finish, discard, clear, reset, close and release calls.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Outline;

public interface Layer {

  /**
   * As an interface field this default is implicitly static and final.
   */
  Motion DEFAULT = Motion.DEFAULT;

  void drawContent(SeekOptions options, LayoutDirection layoutDirection, DrawBlock block, LayerHandle graphicsLayer);

  void setPosition(int left, int top, long size);

  void setSize(long size);

  void setScaleX(float scaleX);

  void setScaleY(float scaleY);

  void setAlpha(float alpha);

  float getAlpha();

  void setTranslationX(float translationX);

  void setBlendMode(int blendMode);

  void setColorFilter(LayerColorFilter colorFilter);

  float getScaleX();

  float getScaleY();

  float getTranslationX();

  float getTranslationY();

  float getRotationX();

  float getRotationY();

  void setRotationZ(float rotationZ);

  float getRotationZ();

  int getBlendMode();

  float getCameraDistance();

  LayerEffect getRenderEffect();

  long getSize();

  long getPivot();

  void setPivot(long pivot);

  void setClip(boolean clip);

  /**
   * Reports clipping as enabled by default whatever setClip received, unless an implementation
   * overrides it.
   */
  default boolean isClipEnabled() {
    return true;
  }

  void setOutline(Outline outline, long size);

  Matrix getMatrix();

  int getCompositingStrategy();

  void setCompositingStrategy(int strategy);

  void finish();

  void discard();

  void setBounds(int left, int top, int right, int bottom);

  void prepare();

  void clear();

  void close();

  void setOffset(long offset);

  float getScaleZ();

  void reset();

  void release();

}
