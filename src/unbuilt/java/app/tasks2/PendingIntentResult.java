/*
 * Value object pairing a non-null PendingIntent with a resolved flag; equals and hashCode both
 * combine the two fields.
 */
package app.tasks2;

import android.app.PendingIntent;

import app.strings.StringDecoder;
import app.text.StringBuilders;

public final class PendingIntentResult extends ParcelableResult {

  public final PendingIntent pendingIntent;
  public final boolean resolved;

  public PendingIntentResult(PendingIntent pendingIntent, boolean resolved) {
    if (pendingIntent == null) {
      throw new NullPointerException(StringDecoder.decrypt("v2WN"));
    }

    this.pendingIntent = pendingIntent;
    this.resolved = resolved;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (object instanceof ParcelableResult) {

      // Any ParcelableResult is cast here, so another subclass would throw ClassCastException
      // instead of returning false.
      PendingIntentResult result = (PendingIntentResult) (ParcelableResult) object;
      return this.pendingIntent.equals(result.pendingIntent) && this.resolved == result.resolved;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 0xf4243 is 1000003: the intent hash XOR 1000003, times 1000003, XOR Boolean's hash, 1231 for
    // true or 1237 for false.
    return (((pendingIntent.hashCode() ^ 0xf4243) * 1000003) ^ (true != resolved ? 1237 : 1231));
  }

  @Override
  public final String toString() {
    String intentText = pendingIntent.toString();
    StringBuilder builder =
        StringBuilders.of(
            StringDecoder.decrypt("v2Wn"), intentText, StringDecoder.decrypt("v2W5"));
    // Output order is decoded prefix, intent text, decoded separator, flag, decoded suffix.
    builder
        .append(resolved)
        .append(StringDecoder.decrypt("v2Wa"));
    return builder.toString();
  }
}
