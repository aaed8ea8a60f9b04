/*
 * Rebuilds a TimestampHolder from a parcel by reading a long then an int, the order in which
 * writeToParcel writes them.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable

class TimestampCreator : Parcelable.Creator<TimestampHolder> {
    override fun createFromParcel(parcel: Parcel): TimestampHolder {
        return TimestampHolder(seconds = parcel.readLong(), nanoseconds = parcel.readInt())
    }

    override fun newArray(i: Int): Array<TimestampHolder?> {
        return arrayOfNulls(i)
    }
}
