/*
 * Maps each Bitmap.CompressFormat ordinal to a small switch case number: PNG to 1, WEBP to 2, and
 * every other format to 0.
 */
package app.channel;

import android.graphics.Bitmap;

// Ordinal lookup table for switches over Bitmap.CompressFormat.
public abstract class CompressFormatMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        int[] is = new int[Bitmap.CompressFormat.values().length];
        try {
            // A constant absent from the platform enum at runtime raises NoSuchFieldError;
            // catching it leaves that slot at 0 instead of failing class initialization.
            is[Bitmap.CompressFormat.PNG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Bitmap.CompressFormat.WEBP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Bitmap$CompressFormat = is;
    }
}
