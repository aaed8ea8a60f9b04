/*
 * Parcelable settings of a level, two boolean switches, a sample rate and an item limit, with a
 * CREATOR built from ParcelCreator id 12. writeToParcel writes the five values as fields 1 to 5,
 * each with a width-4 header.
 */
package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import core.ParcelCreator;
import parcel.SafeParcelable;

public final class TelemetryConfig extends SafeParcelable {
    public static final Parcelable.Creator<TelemetryConfig> CREATOR = new ParcelCreator(12);

    public final int level;
    public final boolean enabled;
    public final boolean verbose;
    public final int sampleRate;
    public final int maxItems;

    public TelemetryConfig(int level, boolean enabled, boolean verbose, int sampleRate, int maxItems) {
        this.level = level;
        this.enabled = enabled;
        this.verbose = verbose;
        this.sampleRate = sampleRate;
        this.maxItems = maxItems;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = h4_2.A(20293, parcel);
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(this.level);
        h4_2.z(parcel, 2, 4);
        // Booleans are stored as ints, 1 for true and 0 for false, so each one uses the same
        // width-4 header as the int fields.
        parcel.writeInt(this.enabled ? 1 : 0);
        h4_2.z(parcel, 3, 4);
        parcel.writeInt(this.verbose ? 1 : 0);
        h4_2.z(parcel, 4, 4);
        parcel.writeInt(this.sampleRate);
        h4_2.z(parcel, 5, 4);
        parcel.writeInt(this.maxItems);
        h4_2.C(start, parcel);
    }
}
