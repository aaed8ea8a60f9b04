/*
 * Wraps one remote ground-overlay object. Each accessor casts the delegate to GroundOverlayProxy,
 * passes the parcel from J to H with an integer, reads one value from the parcel H returns and
 * recycles that parcel. equals and hashCode are answered the same remote way. Any RemoteException
 * is rethrown as an unchecked StatusException, so callers need no checked handling.
 */
package app.maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import connect.Checks;
import errors.StatusException;
import remote.GroundOverlayProxy;
import remote.GroundOverlayRemote;
import remote.RemoteParcels;

public final class GroundOverlay {
    public final GroundOverlayRemote delegate;

    /**
     * A null delegate is rejected once here, and the field is final, so the methods below use it
     * without their own null test.
     */
    public GroundOverlay(GroundOverlayRemote delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final LatLngBounds getBounds() {
        try {
            GroundOverlayProxy proxy = (GroundOverlayProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(10, d0);
            // The reply's LatLngBounds is rebuilt with the platform's LatLngBounds.CREATOR before
            // the reply parcel is recycled.
            LatLngBounds bounds = (LatLngBounds) RemoteParcels.readParcelable(d1, LatLngBounds.CREATOR);
            d1.recycle();
            return bounds;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final String getId() {
        try {
            GroundOverlayProxy proxy = (GroundOverlayProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(2, d0);
            String id = d1.readString();
            d1.recycle();
            return id;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final LatLng getPosition() {
        try {
            GroundOverlayProxy proxy = (GroundOverlayProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(4, d0);
            LatLng position = (LatLng) RemoteParcels.readParcelable(d1, LatLng.CREATOR);
            d1.recycle();
            return position;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final boolean equals(Object other) {
        // Any argument that is not a GroundOverlay, null included, returns false without a remote
        // call.
        if (!(other instanceof GroundOverlay)) return false;
        try {
            GroundOverlayProxy proxy = (GroundOverlayProxy) delegate;
            Parcel d0 = proxy.J();
            // The other overlay's delegate travels in the request, so the remote side decides
            // whether both refer to the same overlay; a nonzero reply int means equal.
            RemoteParcels.writeRemote(d0, ((GroundOverlay) other).delegate);
            Parcel d1 = proxy.H(19, d0);
            boolean same = d1.readInt() != 0;
            d1.recycle();
            return same;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final int hashCode() {
        try {
            GroundOverlayProxy proxy = (GroundOverlayProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(20, d0);
            int hash = d1.readInt();
            d1.recycle();
            return hash;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }
}
