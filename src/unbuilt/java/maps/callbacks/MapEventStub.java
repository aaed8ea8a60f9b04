/*
 * Receives incoming Binder transactions for one map event kind and forwards each one to an
 * app-side listener. Each constructor passes its own decrypted descriptor and the value 4 to
 * TaskServiceStub, records a fixed eventType from 0 to 15 and stores the listener, so eventType
 * alone decides how that field is cast later. onTransactDefault switches first on eventType and
 * then on the transaction code. It reads the arguments from the data parcel, wraps delegate
 * binders in Marker, Circle, Polygon, Polyline, GroundOverlay or GoogleMapHandle objects, calls
 * the listener and writes a reply that starts with the no-exception header. Codes that a given
 * eventType does not know return false.
 */
package maps.callbacks;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Objects;

import app.strings.StringDecoder;
import app.gms.service.TaskServiceStub;
import delegates.CircleDelegateProxy;
import delegates.GroundOverlayDelegateProxy;
import delegates.ICircleDelegate;
import delegates.IMarkerDelegate;
import delegates.IPolygonDelegate;
import delegates.IPolylineDelegate;
import delegates.MarkerDelegateStub;
import delegates.ParcelUtil;
import delegates.PolygonDelegateProxy;
import delegates.PolylineDelegateProxy;
import delegates.RemoteProxyBase;
import dispatch.Dispatcher;
import infowindows.InfoEntry;
import infowindows.InfoRegistry;
import mapdelegate.GoogleMapDelegateProxy;
import model.Circle;
import app.maps.GroundOverlay;
import app.maps.Marker;
import app.maps.Polygon;
import app.maps.Polyline;
import app.binder.IObjectWrapper;
import app.binder.ObjectWrapperStub;

public final class MapEventStub extends TaskServiceStub {
    // Selects which listener type is held in listener and how incoming transactions are decoded.
    public final int eventType;
    /**
     * Typed as Object so that one class can hold any of the sixteen listener kinds.
     * onTransactDefault casts it according to eventType, so a listener paired with the wrong
     * eventType would fail with ClassCastException at its first transaction.
     */
    public final Object listener;

    /**
     * This is the only constructor that takes no GoogleMapHandle. eventType 2 routes the single
     * code-1 transaction to onMapReady.
     */
    public MapEventStub(Dispatcher dispatcher, MapReadyListener listener) {
        super(StringDecoder.decrypt("vQpQ"), 4);
        this.eventType = 2;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, CameraIdleListener listener) {
        super(StringDecoder.decrypt("vQpv"), 4);
        // A null handle throws NullPointerException here, before eventType or listener is
        // assigned. The same check opens every constructor below.
        Objects.requireNonNull(handle);
        this.eventType = 14;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, CameraMoveListener listener) {
        super(StringDecoder.decrypt("vQpO"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 13;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, CameraMoveStartedListener listener) {
        super(StringDecoder.decrypt("vQp6"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 12;
        this.listener = listener;
    }

    /**
     * EventPayload is the listener for eventType 8, which onTransactDefault decodes as a circle
     * click.
     */
    public MapEventStub(GoogleMapHandle handle, EventPayload listener) {
        super(StringDecoder.decrypt("vQpt"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 8;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, GroundOverlayClickListener listener) {
        super(StringDecoder.decrypt("vQpK"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 7;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, InfoWindowClickListener listener) {
        super(StringDecoder.decrypt("vQp2"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 4;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, InfoWindowLongClickListener listener) {
        super(StringDecoder.decrypt("vQpw"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 5;
        this.listener = listener;
    }

    /**
     * eventType 15 has no case of its own in onTransactDefault and is served by the default
     * branch.
     */
    public MapEventStub(GoogleMapHandle handle, MapClickListener listener) {
        super(StringDecoder.decrypt("vQp3"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 15;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, MapLongClickListener listener) {
        super(StringDecoder.decrypt("vQpF"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 1;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, MarkerClickListener listener) {
        super(StringDecoder.decrypt("vQpV"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 0;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, MarkerDragListener listener) {
        super(StringDecoder.decrypt("vQpA"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 3;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, PolygonClickListener listener) {
        super(StringDecoder.decrypt("vQpx"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 9;
        this.listener = listener;
    }

    public MapEventStub(GoogleMapHandle handle, PolylineClickListener listener) {
        super(StringDecoder.decrypt("vQpp"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 10;
        this.listener = listener;
    }

    /**
     * eventType 11 accepts a Bitmap either directly or inside an object wrapper; see that case
     * below.
     */
    public MapEventStub(GoogleMapHandle handle, io.flutter.plugins.googlemaps.a_2 listener) {
        super(StringDecoder.decrypt("vQpi"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 11;
        this.listener = listener;
    }

    /**
     * eventType 6 keeps the InfoRegistry itself, whose entries map is read on each request.
     */
    public MapEventStub(GoogleMapHandle handle, InfoRegistry listener) {
        super(StringDecoder.decrypt("vQph"), 4);
        Objects.requireNonNull(handle);
        this.eventType = 6;
        this.listener = listener;
    }

    @Override
    public final boolean onTransactDefault(int code, Parcel data, Parcel reply) {
        // The outer switch picks the decoding for this instance's event kind, and the inner checks
        // on code pick the callback. Example: a MarkerDragListener stub (eventType 3) given code 2
        // calls onMarkerDrag, while code 4 returns false without reading or writing either parcel.
        switch (eventType) {
            case 0:
                if (code != 1) return false;
                // asInterface turns the received binder into a marker delegate, and the listener
                // sees the Marker built from it.
                IMarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtil.checkNoDataAvail(data);
                Marker marker = new Marker(markerDelegate);
                boolean result = ((MarkerClickListener) this.listener).onMarkerClick(marker);
                // writeNoException must come before any result so that the caller's exception
                // check reads the header first. The boolean then goes out as an int, so true
                // becomes 1 and false becomes 0.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case 1:
                if (code != 1) return false;
                // The LatLng is read with its Parcelable CREATOR and handed on unchanged.
                LatLng latLng = (LatLng) ParcelUtil.readParcelable(data, LatLng.CREATOR);
                ParcelUtil.checkNoDataAvail(data);
                ((MapLongClickListener) this.listener).onMapLongClick(latLng);
                reply.writeNoException();
                return true;
            case 2:
                if (code != 1) return false;
                GoogleMapDelegateProxy proxy;
                IBinder iBinder = data.readStrongBinder();
                // A null binder is kept as a null proxy and still wrapped in a GoogleMapHandle, so
                // the listener can receive a handle that has no delegate.
                if (iBinder == null) {
                    proxy = null;
                } else {
                    String descriptorE = StringDecoder.decrypt("vQpE");
                    // queryLocalInterface returns an object only when the binder lives in this
                    // process. That object is used directly if it is already a
                    // GoogleMapDelegateProxy; otherwise a new proxy is built over the binder with
                    // the same descriptor.
                    IInterface iInterface = iBinder.queryLocalInterface(descriptorE);
                    proxy = (iInterface instanceof GoogleMapDelegateProxy champ)
                            ? champ
                            : new GoogleMapDelegateProxy(iBinder, descriptorE, 5);
                }
                // Runs after every argument has been read and before the listener is called.
                ParcelUtil.checkNoDataAvail(data);
                GoogleMapHandle googleMapHandle = new GoogleMapHandle(proxy);
                ((MapReadyListener) this.listener).onMapReady(googleMapHandle);
                reply.writeNoException();
                return true;
            case 3:
                // The cast is done once up front because all three drag codes share this listener.
                MarkerDragListener listener = (MarkerDragListener) this.listener;
                // Codes 1, 2 and 3 are drag start, ongoing drag and drag end. Each reads one
                // marker binder and replies with only the no-exception header.
                switch (code) {
                    case 1:
                        IMarkerDelegate b1 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        listener.onMarkerDragStart(new Marker(b1));
                        reply.writeNoException();
                        return true;
                    case 2:
                        IMarkerDelegate b2 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        listener.onMarkerDrag(new Marker(b2));
                        reply.writeNoException();
                        return true;
                    case 3:
                        IMarkerDelegate b3 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        listener.onMarkerDragEnd(new Marker(b3));
                        reply.writeNoException();
                        return true;
                    default:
                        return false;
                }
            case 4:
                if (code != 1) return false;
                IMarkerDelegate markerDelegate1 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtil.checkNoDataAvail(data);
                Marker marker1 = new Marker(markerDelegate1);
                ((InfoWindowClickListener) this.listener).onInfoWindowClick(marker1);
                reply.writeNoException();
                return true;
            case 5:
                if (code != 1) return false;
                IMarkerDelegate md = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelUtil.checkNoDataAvail(data);
                Marker marker5 = new Marker(md);
                ((InfoWindowLongClickListener) this.listener).onInfoWindowLongClick(marker5);
                reply.writeNoException();
                return true;
            case 6:
                HashMap entries = ((InfoRegistry) this.listener).entries;
                // Both requests look up the marker's entry but always reply with a wrapper of null.
                switch (code) {
                    // Codes 1 and 2 decode the same way. The Marker key is built fresh from the
                    // delegate, so the HashMap lookup depends on Marker's equals and hashCode.
                    case 1:
                        IMarkerDelegate b1 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        InfoEntry e1 = (InfoEntry) entries.get(new Marker(b1));
                        ObjectWrapperStub v1 = new ObjectWrapperStub(null);
                        reply.writeNoException();
                        // The wrapper is written as a strong binder after the header, so the
                        // caller receives an interface object rather than a plain value.
                        ParcelUtil.writeStrongInterface(reply, v1);
                        return true;
                    case 2:
                        IMarkerDelegate b2 = MarkerDelegateStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        InfoEntry e2 = (InfoEntry) entries.get(new Marker(b2));
                        ObjectWrapperStub v2 = new ObjectWrapperStub(null);
                        reply.writeNoException();
                        ParcelUtil.writeStrongInterface(reply, v2);
                        return true;
                    default:
                        return false;
                }
            case 7:
                if (code != 1) return false;
                RemoteProxyBase proxyBase;
                IBinder iBinder2 = data.readStrongBinder();
                if (iBinder2 == null) {
                    proxyBase = null;
                } else {
                    String descriptorG = StringDecoder.decrypt("vQpL");
                    IInterface iInterface2 = iBinder2.queryLocalInterface(descriptorG);
                    // This is the same local-or-proxy choice as in eventType 2, except that any
                    // local RemoteProxyBase is accepted as is. Remote binders get a
                    // GroundOverlayDelegateProxy.
                    proxyBase = (iInterface2 instanceof RemoteProxyBase champ)
                            ? champ
                            : new GroundOverlayDelegateProxy(iBinder2, descriptorG, 5);
                }
                ParcelUtil.checkNoDataAvail(data);
                GroundOverlay overlay = new GroundOverlay(proxyBase);
                ((GroundOverlayClickListener) this.listener).onGroundOverlayClick(overlay);
                reply.writeNoException();
                return true;
            case 8:
                if (code != 1) return false;
                ICircleDelegate dg;
                IBinder iBinder3 = data.readStrongBinder();
                // A null binder gives a Circle around a null delegate, as in the other shape
                // cases.
                if (iBinder3 == null) {
                    dg = null;
                } else {
                    String descriptorC = StringDecoder.decrypt("vQpR");
                    IInterface iInterface3 = iBinder3.queryLocalInterface(descriptorC);
                    dg = (iInterface3 instanceof ICircleDelegate champ)
                            ? champ
                            : new CircleDelegateProxy(iBinder3, descriptorC, 5);
                }
                ParcelUtil.checkNoDataAvail(data);
                Circle circle = new Circle(dg);
                ((EventPayload) this.listener).onCircleClick(circle);
                reply.writeNoException();
                return true;
            case 9:
                if (code != 1) return false;
                IPolygonDelegate dg1;
                IBinder iBinder4 = data.readStrongBinder();
                if (iBinder4 == null) {
                    dg1 = null;
                } else {
                    String descriptorPoly = StringDecoder.decrypt("vQpq");
                    IInterface iInterface4 = iBinder4.queryLocalInterface(descriptorPoly);
                    // A local object is used as is only if it already implements IPolygonDelegate;
                    // otherwise a PolygonDelegateProxy wraps the binder.
                    dg1 = (iInterface4 instanceof IPolygonDelegate champ)
                            ? champ
                            : new PolygonDelegateProxy(iBinder4, descriptorPoly, 5);
                }
                ParcelUtil.checkNoDataAvail(data);
                Polygon polygon = new Polygon(dg1);
                ((PolygonClickListener) this.listener).onPolygonClick(polygon);
                reply.writeNoException();
                return true;
            case 10:
                if (code != 1) return false;
                IPolylineDelegate dg2;
                IBinder iBinder5 = data.readStrongBinder();
                if (iBinder5 == null) {
                    dg2 = null;
                } else {
                    String descriptorPline = StringDecoder.decrypt("vQpT");
                    IInterface iInterface5 = iBinder5.queryLocalInterface(descriptorPline);
                    // A local object is used as is only if it already implements
                    // IPolylineDelegate; otherwise a PolylineDelegateProxy wraps the binder.
                    dg2 = (iInterface5 instanceof IPolylineDelegate champ)
                            ? champ
                            : new PolylineDelegateProxy(iBinder5, descriptorPline, 5);
                }
                ParcelUtil.checkNoDataAvail(data);
                Polyline polyline = new Polyline(dg2);
                ((PolylineClickListener) this.listener).onPolylineClick(polyline);
                reply.writeNoException();
                return true;
            case 11:
                io.flutter.plugins.googlemaps.a_2 consumer = (io.flutter.plugins.googlemaps.a_2) this.listener;
                // Code 1 carries the Bitmap as a Parcelable, and code 2 carries it inside an
                // object wrapper that is unwrapped and cast. Both end in the same call on the
                // consumer.
                switch (code) {
                    case 1:
                        Bitmap b1 = (Bitmap) ParcelUtil.readParcelable(data, Bitmap.CREATOR);
                        ParcelUtil.checkNoDataAvail(data);
                        consumer.a(b1);
                        reply.writeNoException();
                        return true;
                    case 2:
                        IObjectWrapper wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                        ParcelUtil.checkNoDataAvail(data);
                        // The result of unwrap is cast to Bitmap, so a wrapper holding any other
                        // type fails here with ClassCastException.
                        Bitmap widened = (Bitmap) ObjectWrapperStub.unwrap(wrapper);
                        consumer.a(widened);
                        reply.writeNoException();
                        return true;
                    default:
                        return false;
                }
            case 12:
                if (code != 1) return false;
                // The int is passed to onCameraMoveStarted exactly as read, with no range check.
                int reason = data.readInt();
                ParcelUtil.checkNoDataAvail(data);
                ((CameraMoveStartedListener) this.listener).onCameraMoveStarted(reason);
                reply.writeNoException();
                return true;
            case 13:
                // Camera move and camera idle events carry no arguments, so nothing is read from
                // data and no trailing-data check runs.
                if (code != 1) return false;
                ((CameraMoveListener) this.listener).onCameraMove();
                reply.writeNoException();
                return true;
            case 14:
                if (code != 1) return false;
                ((CameraIdleListener) this.listener).onCameraIdle();
                reply.writeNoException();
                return true;
            default:
                // Reached only by eventType 15, the one value with no case above. It decodes a
                // LatLng like eventType 1 does but calls onMapClick.
                if (code != 1) return false;
                LatLng l1 = (LatLng) ParcelUtil.readParcelable(data, LatLng.CREATOR);
                ParcelUtil.checkNoDataAvail(data);
                ((MapClickListener) this.listener).onMapClick(l1);
                reply.writeNoException();
                return true;
        }
    }
}
