/*
 * Draws a bubble by painting a mask drawable, recoloring those pixels with a single tint, then
 * drawing a shadow drawable over them. Both inner drawables get the same bounds, and padding comes
 * from the mask.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.selvoto.android.R;

// Bubble background: the mask is tinted with a color and the shadow is drawn on top
public final class BubbleDrawable extends Drawable {

    public final Drawable maskDrawable;
    public final Drawable shadowDrawable;

    /**
     * Packed ARGB color int; -1 is 0xFFFFFFFF, opaque white.
     */
    public int tint = -1;

    public BubbleDrawable(Context context) {
        this.maskDrawable = context.getDrawable(R.drawable.amu_bubble_mask);
        this.shadowDrawable = context.getDrawable(R.drawable.amu_bubble_shadow);
    }

    @Override
    public void draw(Canvas canvas) {
        this.maskDrawable.draw(canvas);
        // SRC_IN keeps the existing alpha and replaces the color, so the mask's shape is filled
        // with the tint; the shadow comes after so it is not recolored.
        canvas.drawColor(this.tint, PorterDuff.Mode.SRC_IN);
        this.shadowDrawable.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect rect) {
        // Padding is reported from the mask only; the shadow's padding is not consulted.
        return this.maskDrawable.getPadding(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha changes are not supported and throw, as setColorFilter does too.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Both drawables receive the same bounds so the shadow lines up with the tinted mask.
        this.maskDrawable.setBounds(left, top, right, bottom);
        this.shadowDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        this.maskDrawable.setBounds(bounds);
        this.shadowDrawable.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
