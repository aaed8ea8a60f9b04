/*
 * Parcelable wrapper around a list of upload batches, read back through CREATOR and written in
 * writeToParcel.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.maps.CreatorFactory;
import app.parcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class UploadBatchesParcel extends SafeParcelable {
    public static final Parcelable.Creator<UploadBatchesParcel> CREATOR = new CreatorFactory(27);
    public final List batches;

    public UploadBatchesParcel(ArrayList list) {
        this.batches = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here is passed to the closing call after the list is written, so the
        // two calls must stay paired around every field write.
        int headerStart = com.google.android.gms.internal.measurement.h4_2.A(20293, parcel);
        com.google.android.gms.internal.measurement.h4_2.x(parcel, 1, this.batches);
        com.google.android.gms.internal.measurement.h4_2.C(headerStart, parcel);
    }
}
