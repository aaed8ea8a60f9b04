/*
 * Measures the view as a square whose side is the larger of the measured width and height. It then
 * shifts drawing so the content sits centered in the added space. onMeasure stores the gap in
 * offsetX or offsetY, and draw translates the canvas by half of each before drawing.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

// TextView that measures itself square and centers its content by translating the canvas.
public final class RotatedTextView extends TextView {
    public int offsetX;
    public int offsetY;

    public RotatedTextView(Context context) {
        super(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Half of each gap is used, with integer division; e.g. measured 100x60 gives a 100x100
        // view, offsetY 40, and a shift of 20 down.
        int width = offsetX;
        int height = offsetY;
        canvas.translate((float)(width / 2), (float)(height / 2));
        super.draw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int size = Math.max(measuredWidth, measuredHeight);
        // The extra room goes on the shorter axis only; the other offset is reset to zero so a
        // later measure with flipped proportions leaves no stale shift.
        if (measuredWidth > measuredHeight) {
            offsetY = measuredWidth - measuredHeight;
            offsetX = 0;
        } else {
            offsetY = 0;
            offsetX = measuredHeight - measuredWidth;
        }
        setMeasuredDimension(size, size);
    }
}
