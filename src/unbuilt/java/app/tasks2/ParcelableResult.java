/*
 * Parcelable base that writes a PendingIntentResult's pending intent and flag; writeToParcel
 * throws ClassCastException for any other subclass.
 */
package app.tasks2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.util3.ParcelCreator;

public abstract class ParcelableResult implements Parcelable {

  public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelCreator(20);

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    PendingIntent pendingIntent = ((PendingIntentResult) this).pendingIntent;
    boolean resolution = ((PendingIntentResult) this).resolved;

    out.writeParcelable(pendingIntent, 0);
    // The flag goes out as an int, 1 for true and 0 for false, after the intent.
    out.writeInt(resolution ? 1 : 0);
  }
}
