/*
 * Immutable value holding one back-gesture sample: swipe edge, progress, touch coordinates and
 * frame time. BackApiHelper.toBackEventData builds it from a platform BackEvent, and
 * BackDispatcher.startProgress wraps it in a BackProgressEvent for the state flow.
 */
package app.back;

import app.strings.StringDecoder;

public final class BackEventData {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;
    /**
     * BackApiHelper stores 0 here on SDK levels below 36.
     */
    public final long frameTimeMillis;

    /**
     * Parameters come as edge, progress, x, y, time, which differs from the field order, so
     * callers must follow this order.
     */
    public BackEventData(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    /**
     * Requires the exact class and compares floats with ==, so a separate instance holding the
     * same NaN reading is not equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || BackEventData.class != other.getClass()) {
            return false;
        } else {
            BackEventData backEvent = (BackEventData) other;
            return this.touchX == backEvent.touchX &&
                    this.touchY == backEvent.touchY &&
                    this.progress == backEvent.progress &&
                    this.swipeEdge == backEvent.swipeEdge &&
                    this.frameTimeMillis == backEvent.frameTimeMillis;
        }
    }

    /**
     * Folds the fields with multiplier 31 in the order equals checks them; for example, touchX
     * hash h becomes h*31 plus the touchY hash before progress is added.
     */
    public final int hashCode() {
        int result = Float.hashCode(this.touchX);
        result = result * 31 + Float.hashCode(this.touchY);
        result = result * 31 + Float.hashCode(this.progress);
        result = result * 31 + Integer.hashCode(this.swipeEdge);
        result = result * 31 + Long.hashCode(this.frameTimeMillis);
        return result;
    }

    /**
     * Labels come from StringDecoder, values follow in field order, and a closing parenthesis ends
     * the text.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decrypt("vOx5"));
        builder.append(this.touchX);
        builder.append(StringDecoder.decrypt("vOxa"));
        builder.append(this.touchY);
        builder.append(StringDecoder.decrypt("vOxZ"));
        builder.append(this.progress);
        builder.append(StringDecoder.decrypt("vOxJ"));
        builder.append(this.swipeEdge);
        builder.append(StringDecoder.decrypt("vOxo"));
        builder.append(this.frameTimeMillis);
        builder.append(')');
        return builder.toString();
    }
}
