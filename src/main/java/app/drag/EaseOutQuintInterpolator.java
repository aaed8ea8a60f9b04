/*
 * Maps animation progress t to (t − 1)^5 + 1, so the output rises fast at first and levels off
 * near 1.
 */
package app.drag;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int type;

    public EaseOutQuintInterpolator(int type) {
        this.type = type;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (this.type) {
            default:
                // Example: input 0.5 gives −0.5, whose fifth power is −0.03125, so the result is
                // 0.96875.
                float shifted = input - 1.0F;
                return (shifted * shifted * shifted * shifted * shifted) + 1.0F;
        }
    }
}
