/*
 * Immutable parcelable pairing a low and a high int index with start and end times in
 * milliseconds. equals and hashCode use all four fields, toString labels them, and writeToParcel
 * writes them as fields 1 to 4.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.maps.PolygonOptionsCreator;

import java.util.Arrays;

import app.strings.StringDecoder;

import app.parcel.ParcelableBase;

public final class TimeWindow extends ParcelableBase {

    /**
     * Creation goes through the shared creator class, selected by the code 23.
     */
    public static final Parcelable.Creator<TimeWindow> CREATOR = new PolygonOptionsCreator(23);
    public final int lowIndex;
    public final int highIndex;
    public final long startMillis;
    public final long endMillis;

    public TimeWindow(int lowIndex, int highIndex, long startMillis, long endMillis) {
        this.lowIndex = lowIndex;
        this.highIndex = highIndex;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TimeWindow) {
            TimeWindow window = (TimeWindow) other;
            // Two windows are equal only when all four values match exactly.
            return this.lowIndex == window.lowIndex && this.highIndex == window.highIndex && this.startMillis == window.startMillis && this.endMillis == window.endMillis;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The hash lists the fields in a different order from equals, but the same four values, so
        // equal windows hash the same.
        return Arrays.hashCode(new Object[]{this.highIndex, this.lowIndex, this.endMillis, this.startMillis});
    }

    @Override
    public final String toString() {
        int lowIndex = this.lowIndex;
        int highIndex = this.highIndex;
        long endMillis = this.endMillis;
        long startMillis = this.startMillis;
        String valString1 = StringDecoder.decode("QlO");
        String valString2 = StringDecoder.decode("Ql6");
        String valString3 = StringDecoder.decode("Qlt");
        String valString4 = StringDecoder.decode("QlK");
        // Prints endMillis before startMillis; for example, lowIndex 1, highIndex 2, start 10 and
        // end 20 give the labels with 1, 2, 20 and then 10.
        return valString1 + lowIndex + valString2 + highIndex + valString3 + endMillis + valString4 + startMillis;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int with = h4_2.A(20293, parcel);
        // Index fields 1 and 2 have width 4 for the ints.
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(this.lowIndex);
        h4_2.z(parcel, 2, 4);
        parcel.writeInt(this.highIndex);
        // Time fields 3 and 4 have width 8 for the longs; start is written before end, unlike in
        // toString.
        h4_2.z(parcel, 3, 8);
        parcel.writeLong(this.startMillis);
        h4_2.z(parcel, 4, 8);
        parcel.writeLong(this.endMillis);
        h4_2.C(with, parcel);
    }
}
