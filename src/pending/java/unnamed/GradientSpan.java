/*
 * A character span that, each time the text's draw state is updated, passes the paint and the
 * stored alpha to jm.K and sets the paint's shader to the value of the shader field.
 */
package unnamed;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class GradientSpan extends CharacterStyle implements UpdateAppearance {
  public final rn2 colors;
  public final float alpha;
  public final wx1 sizeCache;
  public final l90 shader;

  public GradientSpan(rn2 colors, float alpha) {
    this.colors = colors;
    this.alpha = alpha;
    this.sizeCache = qz0.U(new fp2(9205357640488583168L));
    this.shader = kq2.b(new rt1(this, (byte) 13));
  }

  @Override
  public final void updateDrawState(TextPaint paint) {
    jm.K(paint, this.alpha);
    paint.setShader((Shader) this.shader.getValue());
  }
}
