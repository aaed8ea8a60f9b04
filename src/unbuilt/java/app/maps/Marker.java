/*
 * Mirrors one remote map marker through its delegate. Getters pass the parcel from J to H and read
 * their answer from the parcel H returns. Setters and hideInfoWindow hand their parcel to K and
 * read nothing back. Each call starts a fresh parcel from J, so no parcel is shared between calls.
 * A RemoteException in any call becomes an unchecked StatusException, and equals and hashCode are
 * also answered remotely.
 */
package app.maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import connect.Checks;
import errors.StatusException;
import remote.MarkerProxy;
import remote.MarkerRemote;
import remote.RemoteParcels;
import app.strings.StringDecoder;
import wrapper.ObjectWrapperHandle;

/**
 * Unlike the other wrappers this class is not final, yet every method is final, so a subclass
 * cannot change how the remote calls are made.
 */
public class Marker {
    public final MarkerRemote delegate;

    /**
     * A null delegate is rejected here; no later method tests it again.
     */
    public Marker(MarkerRemote delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final String getTitle() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(2, d0);
            String title = d1.readString();
            d1.recycle();
            return title;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final LatLng getPosition() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(4, d0);
            // The reply's LatLng is rebuilt with LatLng.CREATOR before the reply parcel is
            // recycled.
            LatLng position = (LatLng) RemoteParcels.readParcelable(d1, LatLng.CREATOR);
            d1.recycle();
            return position;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final String getSnippet() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(6, d0);
            String snippet = d1.readString();
            d1.recycle();
            return snippet;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final boolean isInfoWindowShown() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(13, d0);
            // Touches RemoteParcels so that its static state is initialised.
            int token = RemoteParcels.token;
            // A nonzero int in the reply means the info window is shown.
            boolean shown = d1.readInt() != 0;
            d1.recycle();
            return shown;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void setIcon(BitmapHolder icon) {
        try {
            ObjectWrapperHandle wrapped = null;
            // A null icon is allowed and sends a null handle; otherwise the icon's
            // ObjectWrapperHandle is sent.
            if (icon != null) {
                wrapped = icon.delegate;
            }
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            RemoteParcels.writeRemote(d0, wrapped);
            proxy.K(18, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final boolean equals(Object other) {
        // Anything that is not a Marker, null included, is unequal without a remote call;
        // otherwise the other marker's delegate goes into the request and a nonzero reply means
        // equal.
        if (!(other instanceof Marker)) return false;
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            RemoteParcels.writeRemote(d0, ((Marker) other).delegate);
            Parcel d1 = proxy.H(16, d0);
            boolean same = d1.readInt() != 0;
            d1.recycle();
            return same;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void setPosition(LatLng position) {
        // A null position is rejected locally before any parcel is built, so the remote marker is
        // not touched.
        if (position == null) {
            throw new IllegalArgumentException(StringDecoder.decode("vQX9"));
        }
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            RemoteParcels.writeParcelable(d0, position);
            proxy.K(3, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void setTitle(String title) {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            // The title is written as given; unlike setPosition, a null string is passed through.
            d0.writeString(title);
            proxy.K(7, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void setSnippet(String snippet) {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            d0.writeString(snippet);
            proxy.K(5, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    @Override
    public final int hashCode() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            Parcel d1 = proxy.H(17, d0);
            int hash = d1.readInt();
            d1.recycle();
            return hash;
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void setZIndex(float zIndex) {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            // The float is sent unchanged; no range check happens on this side.
            d0.writeFloat(zIndex);
            proxy.K(27, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }

    public final void hideInfoWindow() {
        try {
            MarkerProxy proxy = (MarkerProxy) delegate;
            Parcel d0 = proxy.J();
            // Nothing is written after J, so this request carries no caller data.
            proxy.K(11, d0);
        } catch (RemoteException e) { throw new StatusException(13, e); }
    }
}
