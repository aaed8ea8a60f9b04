/*
 * Thin handle to a remote polygon. getId, equals and hashCode each pass a fresh parcel from J to
 * H, read one value from the parcel H returns and then recycle it. A RemoteException is rethrown
 * as StatusException.
 */
package app.maps;

import android.os.Parcel;
import android.os.RemoteException;

import connect.Checks;
import errors.StatusException;
import remote.PolygonProxy;
import remote.PolygonRemote;
import remote.RemoteParcels;

public final class Polygon {
    public final PolygonRemote delegate;

    /**
     * Rejects a null delegate; the remote calls below do not test it again.
     */
    public Polygon(PolygonRemote delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final String getId() {
        try {
            PolygonProxy proxy = (PolygonProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(2, d0);
            String id = d1.readString();
            d1.recycle();
            return id;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final boolean equals(Object other) {
        // A non-Polygon or null argument is unequal without contacting the remote side; otherwise
        // the other delegate is written into the request, and a nonzero reply means equal.
        if (!(other instanceof Polygon)) return false;
        try {
            PolygonProxy proxy = (PolygonProxy) delegate;
            Parcel d0 = proxy.J();
            RemoteParcels.writeRemote(d0, ((Polygon) other).delegate);
            Parcel d1 = proxy.H(15, d0);
            boolean same = d1.readInt() != 0;
            d1.recycle();
            return same;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final int hashCode() {
        try {
            PolygonProxy proxy = (PolygonProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(16, d0);
            int hash = d1.readInt();
            d1.recycle();
            return hash;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }
}
