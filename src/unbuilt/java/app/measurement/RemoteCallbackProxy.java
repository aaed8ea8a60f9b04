/*
 * Implements BatchUploadListener on a binder-backed superclass. The constructor passes the binder,
 * string and int through unchanged, and dispatch writes the result into a Parcel taken from the
 * superclass and passes that parcel back to it.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Binder proxy that sends an UploadBatchesParcel to the remote listener.

public final class RemoteCallbackProxy extends com.google.android.gms.internal.measurement.x_2 implements BatchUploadListener {
    public RemoteCallbackProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final void dispatch(UploadBatchesParcel result) throws RemoteException {
        Parcel parcel = J();
        com.google.android.gms.internal.measurement.z_2.b(parcel, result);
        L(parcel);
    }
}
