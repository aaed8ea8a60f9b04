/*
 * Value object for the settings that shape precomputed text layout: a paint, a direction
 * heuristic, a break strategy and a hyphenation frequency. It is filled either from a
 * PrecomputedText.Params or from separate values, which the platform builder checks on Q and
 * later. equals and hashCode compare the paint by its measurable attributes rather than by
 * reference, so distinct paints with matching size, scale, skew, spacing, flags, locales and
 * typeface count as equal.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

import app.strings.StringDecoder;

public final class TextLayoutParams {
    /**
     * Held by reference, so later changes to this paint change what equals, hashCode and toString
     * report.
     */
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * Reads each of the four settings from the platform parameters object.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(
            TextPaint textPaint,
            TextDirectionHeuristic textDirection,
            int breakStrategy,
            int hyphenationFrequency) {
        // Below Q no check runs, and any values are stored as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Call build to perform parameter validation.
            new PrecomputedText.Params.Builder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirection)
                    .build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams param = (TextLayoutParams) other;
        TextPaint tp1 = this.textPaint;
        TextPaint tp2 = param.textPaint;
        // Integer settings are checked before any paint getter is called.
        if (breakStrategy != param.breakStrategy || hyphenationFrequency != param.hyphenationFrequency)
            return false;
        // Text direction is compared by reference, and a null paint on either side throws
        // NullPointerException here.
        return tp1.getTextSize() == tp2.getTextSize()
                && tp1.getTextScaleX() == tp2.getTextScaleX()
                && tp1.getTextSkewX() == tp2.getTextSkewX()
                && tp1.getLetterSpacing() == tp2.getLetterSpacing()
                && TextUtils.equals(tp1.getFontFeatureSettings(), tp2.getFontFeatureSettings())
                && tp1.getFlags() == tp2.getFlags()
                && tp1.getTextLocales().equals(tp2.getTextLocales())
                && (tp1.getTypeface() == null ?
                        tp2.getTypeface() == null
                        : tp1.getTypeface().equals(tp2.getTypeface()))
                && textDirection == param.textDirection;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each value and combines them with multiplier 31 in the listed order.
        return Objects.hash(
                textPaint.getTextSize(),
                textPaint.getTextScaleX(),
                textPaint.getTextSkewX(),
                textPaint.getLetterSpacing(),
                textPaint.getFlags(),
                textPaint.getTextLocales(),
                textPaint.getTypeface(),
                textPaint.isElegantTextHeight(),
                textDirection,
                breakStrategy,
                hyphenationFrequency);
    }

    @Override
    public String toString() {
        // Labels are decoded strings; a decoded opening piece starts the builder and a decoded
        // closing piece ends it.
        StringBuilder result = new StringBuilder(StringDecoder.decrypt("vOAQ"));
        result.append(StringDecoder.decrypt("vOAv")).append(textPaint.getTextSize());
        result.append(StringDecoder.decrypt("vOAO")).append(textPaint.getTextScaleX());
        result.append(StringDecoder.decrypt("vOA6")).append(textPaint.getTextSkewX());
        result.append(StringDecoder.decrypt("vOAt")).append(textPaint.getLetterSpacing());
        result.append(StringDecoder.decrypt("vOAK")).append(textPaint.isElegantTextHeight());
        result.append(StringDecoder.decrypt("vOA2")).append(textPaint.getTextLocales());
        result.append(StringDecoder.decrypt("vOAw")).append(textPaint.getTypeface());
        // Font variation settings are appended only from O, where that getter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result.append(StringDecoder.decrypt("vOA3")).append(textPaint.getFontVariationSettings());
        }
        result.append(StringDecoder.decrypt("vOAF")).append(this.textDirection);
        result.append(StringDecoder.decrypt("vOAV")).append(this.breakStrategy);
        result.append(StringDecoder.decrypt("vOAA")).append(this.hyphenationFrequency);
        result.append(StringDecoder.decrypt("vOAx"));
        return result.toString();
    }
}
