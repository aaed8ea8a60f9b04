/*
 * Parcelable holder for an update operation: an integer type, two raw binders, a PendingIntent and
 * a tag, written out as numbered fields.
 */
package location.api;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.EventManager;
import app.util3.ParcelCreator;
import parcel.SafeParcelable;

public final class LocationUpdateData extends SafeParcelable {
    public static final Parcelable.Creator<LocationUpdateData> CREATOR = new ParcelCreator(25);
    public final int type;
    public final IBinder callback;
    public final IBinder listener;
    public final PendingIntent pendingIntent;
    public final String tag;

    /**
     * The constructor stores each argument exactly as given, with no checks.
     */
    public LocationUpdateData(int type, IBinder callback, IBinder listener, PendingIntent pendingIntent, String tag) {
        this.type = type;
        this.callback = callback;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int header = EventManager.beginObjectHeader(20293, parcel);
        // Field 1 is written as a header with size 4 followed by the raw int. The other fields go
        // through EventManager writers with ids 2, 3, 4 and 6.
        EventManager.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.type);
        EventManager.writeIBinder(parcel, 2, this.callback);
        EventManager.writeIBinder(parcel, 3, this.listener);
        EventManager.writeParcelable(parcel, 4, this.pendingIntent, i);
        EventManager.writeString(parcel, 6, this.tag);
        EventManager.finishObjectHeader(header, parcel);
    }
}
