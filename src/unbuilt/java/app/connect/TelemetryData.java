/*
 * Parcelable holding a version int and a list of items, with a CREATOR built from ParcelCreator id
 * 8. writeToParcel writes the version as field 1 with a width-4 header and hands the list to a
 * list writer as field 2.
 */
package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import core.ParcelCreator;
import parcel.SafeParcelable;

import java.util.List;

public final class TelemetryData extends SafeParcelable {

    public static final Parcelable.Creator<TelemetryData> CREATOR = new ParcelCreator(8);
    public final int version;
    /**
     * Not final, so the list can be replaced after construction; it is written as it stands at
     * parcel time.
     */
    public List items;

    public TelemetryData(int version, List list) {
        this.version = version;
        this.items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h4_2.A(20293, parcel);
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(this.version);
        h4_2.x(parcel, 2, this.items);
        h4_2.C(start, parcel);
    }
}
