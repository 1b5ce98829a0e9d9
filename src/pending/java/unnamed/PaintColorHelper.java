package unnamed;

import android.graphics.Paint;

public final class PaintColorHelper {
    public static final PaintColorHelper INSTANCE = new PaintColorHelper();

    // The low six bits hold the colour space id; ids from 16 up are shifted by one
    public final long getAdjustedColorLong(Paint paint) {
        int i = ColorValues.marker;
        long color = paint.getColorLong();
        // Example: an id of 5 comes back unchanged, and an id of 16 becomes 17. All bits above the
        // low six are kept.
        long j = 0x3fL & color;
        return j < 16L ? color : (color & ~0x3fL) | (j + 1L);
    }

    public final void setColor(Paint paint, long j) {
        paint.setColor(Util.toArgb(j));
    }

    public final void setBlendMode(Paint paint, int i) {
        paint.setBlendMode(CollectionsUtil.toBlendMode(i));
    }
}
