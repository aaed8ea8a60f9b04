/*
 * Parcelable carrying a list of locations and two boolean flags, written as numbered fields inside
 * a single parcel header.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.maps.PolygonOptionsCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.parcel.ParcelableBase;

public final class LocationBatch extends ParcelableBase {

    /**
     * Creation goes through the shared creator class, selected by the code 20.
     */
    public static final Parcelable.Creator<LocationBatch> CREATOR = new PolygonOptionsCreator(20);

    /**
     * Despite its name, this field holds the locations list passed to the constructor.
     */
    public final List batchFlag;

    public final boolean urgentFlag;
    public final boolean secondaryFlag;

    public LocationBatch(ArrayList locations, boolean urgentFlag, boolean secondaryFlag) {
        // The list is stored as given, so later changes by the caller are seen here.
        this.batchFlag = locations;
        this.urgentFlag = urgentFlag;
        this.secondaryFlag = secondaryFlag;
    }

    @Override
    public final void writeToParcel(Parcel out, int comment) {
        // The header value returned here must be handed to h4_2.C at the end to close the object.
        int header = h4_2.A(20293, out);
        // Field 1 is written from a read-only view of the list.
        h4_2.x(out, 1, Collections.unmodifiableList(this.batchFlag));
        // Each boolean is written as field number, width 4, then an int of 1 or 0.
        h4_2.z(out, 2, 4);
        out.writeInt(this.urgentFlag ? 1 : 0);
        h4_2.z(out, 3, 4);
        out.writeInt(this.secondaryFlag ? 1 : 0);
        h4_2.C(header, out);
    }
}
