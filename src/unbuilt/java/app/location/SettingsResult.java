/*
 * Parcelable result that pairs a Status with a SettingsStates. The Status is exposed through d(),
 * and both objects are written as nested fields 1 and 2.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.h4_2;

import app.maps.PolygonOptionsCreator;

import app.parcel.ParcelableBase;

public final class SettingsResult extends ParcelableBase implements com.google.android.gms.common.api.l_2 {

    /**
     * Creation goes through the shared creator class, selected by the code 21.
     */
    public static final Parcelable.Creator<SettingsResult> CREATOR = new PolygonOptionsCreator(21);

    public final Status status;
    public final SettingsStates settings;

    public SettingsResult(Status status, SettingsStates settings) {
        this.status = status;
        this.settings = settings;
    }

    @Override
    public final Status d() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel out, int comment) {
        int header = h4_2.A(20293, out);
        // Both nested objects get the same flags value that this call received.
        h4_2.u(out, 1, this.status, comment);
        h4_2.u(out, 2, this.settings, comment);
        h4_2.C(header, out);
    }
}
