/*
 * A parcelable record of a name, a version and an enabled flag. The version can be given as an int
 * or as a long. getEffectiveVersion picks which one counts, and equals, hashCode, toString and
 * parcel slot 3 all use that effective value instead of the raw fields.
 */
package app.util3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.objects.ToStringHelper;

import java.util.Arrays;

import app.connect.Preconditions;

import app.strings.StringDecoder;

import parcel.SafeParcelable;

public final class FeatureVersion extends SafeParcelable {
    public static final Parcelable.Creator<FeatureVersion> CREATOR = new ParcelCreator(1);
    public final boolean enabled;
    public final String name;
    public final long longVersion;
    public final int version;

    public FeatureVersion(String name, int version, long longVersion, boolean enabled) {
        this.name = name;
        this.version = version;
        this.longVersion = longVersion;
        this.enabled = enabled;
    }

    /**
     * Sets the int version to -1, so only longVersion matters: for ("x", 7) the effective version
     * is 7.
     */
    public FeatureVersion(String name, long longVersion) {
        this(name, -1, longVersion, false);
    }

    // Falls back to the int version when no long version was set.
    public final long getEffectiveVersion() {
        return this.longVersion == -1L ? (long)this.version : this.longVersion;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof FeatureVersion) {
            FeatureVersion other = (FeatureVersion)object;
            if (Preconditions.equal(this.name, other.name)) {
                // Compares effective versions, so ("x", 5, -1L, false) equals ("x", -1, 5L,
                // false), because both resolve to 5.
                return this.getEffectiveVersion() == other.getEffectiveVersion() && this.enabled == other.enabled;
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.getEffectiveVersion(), this.enabled});
    }

    @Override
    public final String toString() {
        ToStringHelper helper = new ToStringHelper(this);
        helper.add(this.name, StringDecoder.decrypt("vKCQX"));
        helper.add(this.getEffectiveVersion(), StringDecoder.decrypt("vKCQP"));
        helper.add(this.enabled, StringDecoder.decrypt("vKCQe"));
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = h4_2.A(20293, parcel);
        h4_2.v(parcel, 1, this.name);
        h4_2.z(parcel, 2, 4);
        parcel.writeInt(this.version);
        // Slot 2 keeps the raw int while slot 3 gets the effective long, so a longVersion of -1 is
        // written out as the int version, for example 5.
        long effectiveVersion = this.getEffectiveVersion();
        h4_2.z(parcel, 3, 8);
        parcel.writeLong(effectiveVersion);
        h4_2.z(parcel, 4, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        h4_2.C(headerPosition, parcel);
    }
}
