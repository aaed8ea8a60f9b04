/*
 * Parcelable record of three version numbers, a start and an end time, a title, a description and
 * two flag ints, with a CREATOR built from ParcelCreator id 9. writeToParcel writes them as fields
 * 1 to 9 in constructor-argument order between the record's open and close calls.
 */
package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import core.ParcelCreator;
import parcel.SafeParcelable;

public final class ServerVersionInfo extends SafeParcelable {
    public static final Parcelable.Creator<ServerVersionInfo> CREATOR = new ParcelCreator(9);
    public final int majorVersion;
    public final int minorVersion;
    public final long startTime;
    public final long endTime;
    public final String title;
    public final String description;
    public final int flags;
    public final int extraFlags;
    public final int patchVersion;

    /**
     * Note the argument order: patchVersion is third here, matching field 3 in the parcel,
     * although it is declared last.
     */
    public ServerVersionInfo(int majorVersion, int minorVersion, int patchVersion, long startTime, long endTime, String title,
                             String description, int flags, int extraFlags) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.patchVersion = patchVersion;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = description;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        int start = h4_2.A(20293, parcel);
        // Each primitive gets a header with its field number and width, 4 for ints and 8 for the
        // two longs, before the raw value; the width must match the following write.
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(this.majorVersion);
        h4_2.z(parcel, 2, 4);
        parcel.writeInt(this.minorVersion);
        h4_2.z(parcel, 3, 4);
        parcel.writeInt(this.patchVersion);
        h4_2.z(parcel, 4, 8);
        parcel.writeLong(this.startTime);
        h4_2.z(parcel, 5, 8);
        parcel.writeLong(this.endTime);
        // Strings use their own writer with no explicit width, since their length varies.
        h4_2.v(parcel, 6, this.title);
        h4_2.v(parcel, 7, this.description);
        h4_2.z(parcel, 8, 4);
        parcel.writeInt(this.flags);
        h4_2.z(parcel, 9, 4);
        parcel.writeInt(this.extraFlags);
        h4_2.C(start, parcel);
    }
}
