/*
 * Immutable pair of a type code and an optional length, checked on construction, compared by value
 * and written into a Parcel as fields 2 and 3.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import java.util.Arrays;

import connect.Checks;
import model.BaseParcelable;
import app.strings.StringDecoder;

public class PatternItem extends BaseParcelable {
    public final int type;
    public final Float length;

    public PatternItem(int type, Float length) {
        // Type 1 accepts any length, even null. Every other type needs a non-null length of at
        // least 0: (0, 10f) passes, while (0, -1f), (0, null) and a NaN length fail.
        boolean ok = (type == 1) || (length != null && length >= 0.0f);
        // The message is built on every call, even when the check passes.
        StringBuilder sb = new StringBuilder(StringDecoder.decode("vQX1"));
        sb.append(type)
          .append(StringDecoder.decode("vQXB"))
          .append(length);
        Checks.checkArgumentWithMessage(sb.toString(), ok);
        this.type = type;
        this.length = length;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PatternItem)) return false;
        PatternItem that = (PatternItem) other;
        return this.type == that.type && Checks.equal(this.length, that.length);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal items share a hash;
        // Arrays.hashCode accepts a null length.
        return Arrays.hashCode(new Object[]{Integer.valueOf(type), length});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode("vQXg"));
        sb.append(type)
          .append(StringDecoder.decode("vQX0"))
          .append(length)
          .append(StringDecoder.decode("vQXz"));
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = h4_2.A(20293, dest);
        h4_2.z(dest, 2, 4);
        dest.writeInt(type);
        h4_2.s(dest, 3, length);
        h4_2.C(i, dest);
    }

    public static final Parcelable.Creator<PatternItem> CREATOR = new CreatorFactory(12);
}
