/*
 * Parcelable request that bundles a version, a LocationRequestInternal, a PendingIntent, a tag and
 * three binders. The constructor turns each raw IBinder into a typed interface, using the local
 * object when the binder lives in this process and a proxy otherwise. writeToParcel turns each
 * interface back into an IBinder through asBinder.
 */
package location.api;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;
import com.google.android.gms.internal.measurement.EventManager;
import app.util3.ParcelCreator;
import app.location.CallbackInterface;
import app.location.CallbackProxy;
import app.location.ServiceInterface;
import app.location.ServiceProxy;
import parcel.SafeParcelable;

public final class LocationUpdateRequest extends SafeParcelable {
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new ParcelCreator(27);
    public final int version;
    public final LocationRequestInternal locationRequestInternal;
    public final CallbackInterface callbackBinder;
    public final PendingIntent pendingIntent;
    public final ServiceInterface listenerBinder;
    public final LocationCallback clientBinder;
    public final String tag;

    public LocationUpdateRequest(int version, LocationRequestInternal locationRequestInternal, IBinder callback, IBinder listener, PendingIntent pendingIntent, IBinder client, String tag) {
        CallbackInterface callbackInterface;
        ServiceInterface proxy;
        LocationCallback proxyBinder;
        this.version = version;
        this.locationRequestInternal = locationRequestInternal;
        // A null binder leaves the corresponding field null, as it does for the other two binders.
        if (callback == null) {
            callbackInterface = null;
        } else {
            // value is not used
            int code = CallbackStub.code;
            String descriptor = StringDecoder.decrypt("v6hD");
            // queryLocalInterface returns the in-process implementation registered under the
            // descriptor, if there is one. If that object implements CallbackInterface it is used
            // directly; otherwise calls go through a CallbackProxy wrapped around the binder.
            IInterface queryLocalInterface = callback.queryLocalInterface(descriptor);
            if (queryLocalInterface instanceof CallbackInterface) {
                callbackInterface = (CallbackInterface) queryLocalInterface;
            } else {
                callbackInterface = new CallbackProxy(callback, descriptor, 4);
            }
        }
        this.callbackBinder = callbackInterface;
        this.pendingIntent = pendingIntent;
        if (listener == null) {
            proxy = null;
        } else {
            // value is not used
            int code = ServiceStub.code;
            String descriptor = StringDecoder.decrypt("v6h7");
            // Same lookup for the listener binder, falling back to a ServiceProxy.
            IInterface queryLocalInterface2 = listener.queryLocalInterface(descriptor);
            if (queryLocalInterface2 instanceof ServiceInterface) {
                proxy = (ServiceInterface) queryLocalInterface2;
            } else {
                proxy = new ServiceProxy(listener, descriptor, 4);
            }
        }
        this.listenerBinder = proxy;
        if (client == null) {
            proxyBinder = null;
        } else {
            String descriptor = StringDecoder.decrypt("v6hl");
            // Same lookup for the client binder, falling back to a ProxyBinder, which implements
            // LocationCallback.
            IInterface queryLocalInterface3 = client.queryLocalInterface(descriptor);
            if (queryLocalInterface3 instanceof LocationCallback) {
                proxyBinder = (LocationCallback) queryLocalInterface3;
            } else {
                proxyBinder = new ProxyBinder(client, descriptor, 4);
            }
        }
        this.clientBinder = proxyBinder;
        this.tag = tag;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int header = EventManager.beginObjectHeader(20293, parcel);
        // Field 1 is a raw int written behind a 4-byte header. The other fields take ids 2 through
        // 6 and then 8.
        EventManager.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        EventManager.writeParcelable(parcel, 2, this.locationRequestInternal, i);
        CallbackInterface callbackInterface = this.callbackBinder;
        IBinder iBinder = null;
        // A missing interface is written as a null binder, and fields 5 and 6 below are handled
        // the same way.
        IBinder asBinder = callbackInterface == null ? null : callbackInterface.asBinder();
        EventManager.writeIBinder(parcel, 3, asBinder);
        EventManager.writeParcelable(parcel, 4, this.pendingIntent, i);
        ServiceInterface serviceInterface = this.listenerBinder;
        asBinder = serviceInterface == null ? null : serviceInterface.asBinder();
        EventManager.writeIBinder(parcel, 5, asBinder);
        // iBinder was initialized to null above, so field 6 carries null when there is no client.
        LocationCallback locationCallback = this.clientBinder;
        if (locationCallback != null) {
            iBinder = locationCallback.asBinder();
        }
        EventManager.writeIBinder(parcel, 6, iBinder);
        EventManager.writeString(parcel, 8, this.tag);
        EventManager.finishObjectHeader(header, parcel);
    }
}
