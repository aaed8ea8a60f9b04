/*
 * ReplacementSpan that draws one glyph described by a BufferTable entry. getSize scales the
 * entry's stored sizes to the paint's font height and records width. draw uses that width for an
 * optional background and then renders the entry's two chars in the buffer's typeface. getSize
 * must therefore run before draw, because width starts at -1.
 */
package app.dispatch;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

import app.cache.NullChecks;
import app.strings.StringDecoder;
import app.view.ViewTagIterator;

public final class FontSpan extends ReplacementSpan {
  public TextPaint cachedPaint;
  public float scale;
  public final Paint.FontMetricsInt metrics;
  public short width;
  public final BufferTable table;

  public FontSpan(BufferTable table) {
    this.metrics = new Paint.FontMetricsInt();
    // -1 marks a width that no getSize call has set yet.
    this.width = -1;
    this.scale = 1.0F;
    NullChecks.checkParameter(table, StringDecoder.decrypt("QO6"));
    this.table = table;
  }

  @Override
  public final void draw(Canvas canvas, CharSequence sequence, int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
    Paint original = paint;
    boolean isSpanned = sequence instanceof Spanned;
    TextPaint textPaint = null;
    l1: {
      // When other character styles overlap this span, a cached TextPaint copy of the paint gets
      // each style's draw state, so effects such as colours or backgrounds still apply. Otherwise
      // the incoming paint is used if it is a TextPaint.
      if (isSpanned) {
        CharacterStyle[] spans = ((Spanned) sequence).getSpans(start, end, CharacterStyle.class);
        if (spans.length != 0) {
          int length = spans.length;
          int i5 = 0;
          if (length != 1 || spans[0] != this) {
            textPaint = this.cachedPaint;
            if (textPaint == null) {
              textPaint = new TextPaint();
              this.cachedPaint = textPaint;
            }
            textPaint.set(paint);
            for (; i5 < spans.length; i5++) {
              spans[i5].updateDrawState(textPaint);
            }
            break l1;
          }
        }
        if (paint instanceof TextPaint) {
          textPaint = (TextPaint) paint;
        }
      } else if (paint instanceof TextPaint) {
        textPaint = (TextPaint) paint;
      }
    }
    Paint target = textPaint;
    // A background colour fills the span's measured box; colour and style are restored afterwards
    // so the shared paint is unchanged.
    if (target != null && textPaint.bgColor != 0) {
      float right = x + (float) this.width;
      int color = target.getColor();
      Paint.Style style = target.getStyle();
      target.setColor(textPaint.bgColor);
      target.setStyle(Paint.Style.FILL);
      canvas.drawRect(x, top, right, bottom, target);
      target.setStyle(style);
      target.setColor(color);
    }
    // Requires EmojiLoader.get() to be non-null.
    EmojiLoader.get().getClass();
    float y = baseline;
    if (target == null) {
      target = original;
    }
    BufferTable bufferTable = this.table;
    com.google.firebase.messaging.z_2 buffer = bufferTable.buffer;
    Typeface spanTypeface = (Typeface) buffer.d;
    Typeface typeface = target.getTypeface();
    target.setTypeface(spanTypeface);
    // Each entry owns two chars in the buffer's char array; for example, index 5 draws chars 10
    // and 11.
    int i5 = bufferTable.index * 2;
    canvas.drawText((char[]) buffer.b, i5, 2, x, y, target);
    // The paint's own typeface is restored so later text is not drawn in the glyph typeface.
    target.setTypeface(typeface);
  }

  @Override
  public final int getSize(Paint paint, CharSequence sequence, int start, int end, Paint.FontMetricsInt fmi) {
    Paint.FontMetricsInt cached = this.metrics;
    paint.getFontMetricsInt(cached);
    // scale is the font height divided by the value in field 14. For example, ascent -28 and
    // descent 7 give 35, and a field value of 70 gives scale 0.5.
    float f = (float) Math.abs(cached.descent - cached.ascent) * 1.0F;
    BufferTable bufferTable = this.table;
    ViewTagIterator iterator = bufferTable.resolveTable();
    int slot = iterator.readShort(14);
    short s = 0;
    this.scale = f / (float) (slot != 0 ? ((ByteBuffer) iterator.collection).getShort(slot + iterator.index) : 0);
    ViewTagIterator iterator1 = bufferTable.resolveTable();
    int slot1 = iterator1.readShort(14);
    if (slot1 != 0) {
      ((ByteBuffer) iterator1.collection).getShort(slot1 + iterator1.index);
    }
    ViewTagIterator iterator3 = bufferTable.resolveTable();
    int slot3 = iterator3.readShort(12);
    // width is the value in field 12 times scale, truncated to a short; with scale 0.5, a value of
    // 80 gives 40.
    short s1 = this.width = (short) (int) ((float) (slot3 != 0 ? ((ByteBuffer) iterator3.collection).getShort(slot3 + iterator3.index) : s) * this.scale);
    // The paint's own metrics are copied into fmi, so the line keeps the font's height instead of
    // the glyph's.
    if (fmi != null) {
      fmi.ascent = cached.ascent;
      fmi.descent = cached.descent;
      fmi.top = cached.top;
      fmi.bottom = cached.bottom;
    }
    return s1;
  }
}
