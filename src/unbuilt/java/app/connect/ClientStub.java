/*
 * Client-side binder wrapper that answers one yes-or-no query, isAvailable, by reading a single
 * int from the parcel that the inherited call G returns for the number 7.
 */
package app.connect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.x_2;

import binder.ParcelUtil;

public final class ClientStub extends x_2 implements ConnectionBinderInterface {
    public final boolean isAvailable() throws RemoteException {
        Parcel parcel = J();
        parcel = G(7, parcel);
        int marker = ParcelUtil.marker;
        // Any nonzero int counts as true. The parcel is recycled before returning, so it must not
        // be read afterwards.
        boolean result = parcel.readInt() != 0;
        parcel.recycle();
        return result;
    }

    public ClientStub(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
