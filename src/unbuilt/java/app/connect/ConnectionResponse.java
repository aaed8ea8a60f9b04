/*
 * Parcelable response holding extras, a feature array, a version and an account, with a CREATOR
 * built from ParcelCreator id 13. writeToParcel writes the four values as numbered fields 1 to 4,
 * opening the record before the fields and closing it from the saved start position after them.
 */
package app.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import core.Feature;
import core.ParcelCreator;
import parcel.SafeParcelable;

public final class ConnectionResponse extends SafeParcelable {
    public static final Parcelable.Creator<ConnectionResponse> CREATOR = new ParcelCreator(13);
    public Bundle extras;
    public Feature[] features;
    public AccountInfo resolution;
    public int version;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h4_2.A(20293, parcel);
        h4_2.r(parcel, 1, this.extras);
        h4_2.w(parcel, 2, this.features, flags);
        // The int field is written as a header for field 3 with width 4, followed by the raw int;
        // the header must come first or the field cannot be told apart from its neighbours.
        h4_2.z(parcel, 3, 4);
        parcel.writeInt(this.version);
        // The flags passed in are handed on so the nested account can honour them when it writes
        // itself.
        h4_2.u(parcel, 4, this.resolution, flags);
        h4_2.C(start, parcel);
    }
}
