package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.maps.PolygonOptionsCreator;

import java.util.Arrays;

import app.connect.Checks;

import app.strings.StringDecoder;

import app.util.TextUtil;

import location.api.TimeFormat;

import location.api.WorkSourceInfo;

import app.parcel.ParcelableBase;

/**
 * Immutable parcelable request with an expiration time, a priority code, an accuracy flag and an
 * optional work source. equals compares all four fields, hashCode uses three of them, toString
 * prints only the fields that differ from their defaults, and writeToParcel writes them as
 * numbered fields.
 */
public final class LocationRequestInternal extends ParcelableBase {

    /**
     * Creation goes through the shared creator class, selected by the code 16.
     */
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new PolygonOptionsCreator(16);
    public final long expirationTime;
    public final int priority;
    public final boolean waitForAccurateLocation;
    public final WorkSourceInfo workSource;

    public LocationRequestInternal(long expirationTime, int priority, boolean waitForAccurateLocation, WorkSourceInfo workSource) {
        this.expirationTime = expirationTime;
        this.priority = priority;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.workSource = workSource;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof LocationRequestInternal)) {
            return false;
        } else {
            LocationRequestInternal location = (LocationRequestInternal) other;
            // workSource is compared through Checks.equal, while the primitive fields are compared
            // with ==.
            return this.expirationTime == location.expirationTime && this.priority == location.priority && this.waitForAccurateLocation == location.waitForAccurateLocation && Checks.equal(this.workSource, location.workSource);
        }
    }

    @Override
    public final int hashCode() {
        // workSource is left out of the hash; objects that are equal still hash the same, since
        // the three fields hashed are compared in equals too.
        return Arrays.hashCode(new Object[]{this.expirationTime, this.priority, this.waitForAccurateLocation});
    }

    @Override
    public final String toString() {
        StringBuilder builder = TextUtil.newBuilder(StringDecoder.decode("Qlf"));
        long value = this.expirationTime;
        // Long.MAX_VALUE marks "no expiration", so the time part is printed only for other values.
        if (value != Long.MAX_VALUE) {
            builder.append(StringDecoder.decode("QlY"));
            TimeFormat.appendTime(value, builder);
        }

        int priority = this.priority;
        // Priority 0 is skipped, so only a non-zero priority adds text.
        if (priority != 0) {
            builder.append(StringDecoder.decode("QlN"));
            String priorityString;
            // A priority outside 0 to 2, for example 3, makes toString throw
            // IllegalArgumentException.
            switch (priority) {
                case 0:
                    priorityString = StringDecoder.decode("Qla");
                    break;
                case 1:
                    priorityString = StringDecoder.decode("Ql5");
                    break;
                case 2:
                    priorityString = StringDecoder.decode("Qln");
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            builder.append(priorityString);
        }

        if (this.waitForAccurateLocation) {
            builder.append(StringDecoder.decode("QlZ"));
        }

        WorkSourceInfo workSource = this.workSource;
        // A null work source adds no text.
        if (workSource != null) {
            builder.append(StringDecoder.decode("QlJ"));
            builder.append(workSource);
        }

        // Closes the bracketed form begun by the prefix passed to newBuilder.
        builder.append(']');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int comment) {
        int header = h4_2.A(20293, out);
        // Field 1 has width 8 for the long; fields 2 and 3 have width 4, and the boolean becomes 1
        // or 0.
        h4_2.z(out, 1, 8);
        out.writeLong(this.expirationTime);
        h4_2.z(out, 2, 4);
        out.writeInt(this.priority);
        h4_2.z(out, 3, 4);
        out.writeInt(this.waitForAccurateLocation ? 1 : 0);
        // The work source is written as nested field 5, with the flags passed on; field 4 is not
        // written.
        h4_2.u(out, 5, this.workSource, comment);
        h4_2.C(header, out);
    }
}
