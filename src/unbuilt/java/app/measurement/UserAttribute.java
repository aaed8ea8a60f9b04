/*
 * Parcelable user property that holds a name, a timestamp, an origin and a long, double or string
 * value, with type recording which constructor built it. The Object-taking constructors place the
 * value into one field according to its runtime class. getValue returns the first field that is
 * set.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.connect.Preconditions;
import app.maps.CreatorFactory;
import app.strings.StringDecoder;
import parcel.SafeParcelable;

public final class UserAttribute extends SafeParcelable {

    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    public UserAttribute(int type, String name, long timestamp,
                         Long longValue, Float floatValue, String stringValue,
                         String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // For type 1 the double comes from floatValue and the doubleValue argument is ignored: a
        // floatValue of 1.5f gives 1.5, and a null floatValue gives null.
        if (type == 1) {
            doubleValue = floatValue != null ? floatValue.doubleValue() : null;
        }
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * Requires a non-empty name via checkNotEmpty, then puts the value in the field that matches
     * its class; a null value leaves all three value fields null.
     */
    public UserAttribute(long timestamp, Object value, String name, String origin) {
        Preconditions.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Only Long, String and Double values are accepted here, so an Integer or Boolean
            // value throws.
            throw new IllegalArgumentException(StringDecoder.decrypt("vKthO"));
        }
    }

    public UserAttribute(AttributeRecord attribute) {
        this(attribute.timestamp, attribute.value, attribute.name, attribute.origin);
    }

    /**
     * Checks the long, then the double, then the string field, so if the first constructor set
     * more than one, the long value wins.
     */
    public final Object getValue() {
        if (this.longValue != null) {
            return this.longValue;
        }
        if (this.doubleValue != null) {
            return this.doubleValue;
        }
        if (this.stringValue != null) {
            return this.stringValue;
        }
        return null;
    }

    public static final Parcelable.Creator<UserAttribute> CREATOR = new CreatorFactory(28);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        CreatorFactory.writeDetail(this, parcel);
    }
}
