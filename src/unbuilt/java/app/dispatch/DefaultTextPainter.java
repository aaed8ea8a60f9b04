/*
 * Glyph checker that owns a TextPaint set to text size 10, alongside a per-thread paint slot.
 */
package app.dispatch;

import android.text.TextPaint;

public final class DefaultTextPainter implements GlyphChecker {
  public static final ThreadLocal paintCache = new ThreadLocal();
  public final TextPaint paint;

  public DefaultTextPainter() {
    TextPaint textPaint = new TextPaint();
    this.paint = textPaint;
    textPaint.setTextSize(10.0F);
  }
}
