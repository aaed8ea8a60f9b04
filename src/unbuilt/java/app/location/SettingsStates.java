/*
 * Immutable parcelable holding six boolean settings flags, written in order as fields 1 to 6.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.maps.PolygonOptionsCreator;

import app.parcel.ParcelableBase;

public final class SettingsStates extends ParcelableBase {

    /**
     * Creation goes through the shared creator class, selected by the code 22.
     */
    public static final Parcelable.Creator<SettingsStates> CREATOR = new PolygonOptionsCreator(22);

    public final boolean optionOne;
    public final boolean optionTwo;
    public final boolean optionThree;
    public final boolean optionFour;
    public final boolean optionFive;
    public final boolean optionSix;

    /**
     * The argument order sets the field numbers: optionOne becomes field 1 and optionSix becomes
     * field 6.
     */
    public SettingsStates(boolean optionOne, boolean optionTwo, boolean optionThree, boolean optionFour, boolean optionFive, boolean optionSix) {
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.optionFive = optionFive;
        this.optionSix = optionSix;
    }

    @Override
    public final void writeToParcel(Parcel out, int comment) {
        // The header value is kept so that h4_2.C can close the object after the six fields.
        int header = h4_2.A(20293, out);
        // Each flag is written as field number, width 4, then an int of 1 or 0; for example,
        // optionThree true writes field 3 with the value 1.
        h4_2.z(out, 1, 4);
        out.writeInt(this.optionOne ? 1 : 0);
        h4_2.z(out, 2, 4);
        out.writeInt(this.optionTwo ? 1 : 0);
        h4_2.z(out, 3, 4);
        out.writeInt(this.optionThree ? 1 : 0);
        h4_2.z(out, 4, 4);
        out.writeInt(this.optionFour ? 1 : 0);
        h4_2.z(out, 5, 4);
        out.writeInt(this.optionFive ? 1 : 0);
        h4_2.z(out, 6, 4);
        out.writeInt(this.optionSix ? 1 : 0);
        h4_2.C(header, out);
    }
}
