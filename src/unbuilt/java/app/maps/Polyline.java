/*
 * Thin handle to a remote polyline. getId, equals and hashCode each pass a fresh parcel from J to
 * H and read a single value from the parcel H returns before recycling it. A RemoteException is
 * rethrown as StatusException.
 */
package app.maps;

import android.os.Parcel;
import android.os.RemoteException;

import connect.Checks;
import errors.StatusException;
import remote.PolylineProxy;
import remote.PolylineRemote;
import remote.RemoteParcels;

public final class Polyline {
    public final PolylineRemote delegate;

    /**
     * A null delegate is rejected once here, so the methods below cast and use it directly.
     */
    public Polyline(PolylineRemote delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final String getId() {
        try {
            PolylineProxy proxy = (PolylineProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(2, d0);
            String id = d1.readString();
            d1.recycle();
            return id;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Polyline)) return false;
        try {
            PolylineProxy proxy = (PolylineProxy) delegate;
            Parcel d0 = proxy.J();
            // A non-Polyline or null argument has already returned false; otherwise the other
            // delegate is written into the request, and the remote side answers with an int,
            // nonzero meaning equal.
            RemoteParcels.writeRemote(d0, ((Polyline) other).delegate);
            Parcel d1 = proxy.H(19, d0);
            boolean same = d1.readInt() != 0;
            d1.recycle();
            return same;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final int hashCode() {
        try {
            PolylineProxy proxy = (PolylineProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(20, d0);
            int hash = d1.readInt();
            d1.recycle();
            return hash;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }
}
