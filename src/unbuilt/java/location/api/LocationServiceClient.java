/*
 * Binds to a remote service and routes location calls to it. createServiceInterface turns the
 * connected binder into the LocationServiceProxy that the call classes cast getService() to.
 * listeners maps keys to LocationListenerStub objects for LocationUpdatesCall and
 * RemoveUpdatesCall, which lock the map while using it, and onDisconnected empties all three maps.
 * getLastLocation picks its transport from the features the service reports.
 */
package location.api;

import android.content.Context;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.connect.ScopedClient;
import app.location.FeatureTable;
import app.location.LocationRequestInternal;
import collection.CompactMap;
import features.ApiFeature;
import app.strings.StringDecoder;
import settings.ClientConfig;

public final class LocationServiceClient extends ScopedClient {

    public final CompactMap listeners = new CompactMap(0);
    public final CompactMap pendingRequests = new CompactMap(0);
    public final CompactMap pendingCallbacks = new CompactMap(0);

    public LocationServiceClient(Context context, Looper looper,
            ClientConfig clientSettings, com.google.android.gms.common.api.i_2 connectionCallbacks,
            com.google.android.gms.common.api.j_2 failedListener) {
        super(context, looper, 23, clientSettings, connectionCallbacks, failedListener);
    }

    @Override
    public final int getRequiredVersion() {
        return 11717000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        String descriptor = StringDecoder.decode("v6h8");
        // queryLocalInterface gives the in-process object registered under this descriptor; only a
        // LocationServiceProxy found that way is returned as is, and anything else leads to a new
        // proxy over the binder with 4.
        IInterface iface = iBinder.queryLocalInterface(descriptor);
        return iface instanceof LocationServiceProxy
                ? (LocationServiceProxy) iface
                : new LocationServiceProxy(iBinder, descriptor, 4);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return FeatureTable.features;
    }

    @Override
    public final String getServiceAction() {
        return StringDecoder.decode("v6hG");
    }

    @Override
    public final String getServiceDescriptor() {
        return StringDecoder.decode("v6hy");
    }

    @Override
    public final void onDisconnected(final int reason) {
        // super runs first; each map is then cleared under its own lock, so a call class holding
        // the listeners lock finishes before that map empties.
        super.onDisconnected(reason);
        synchronized (this.listeners) {
            this.listeners.clear();
        }
        synchronized (this.pendingRequests) {
            this.pendingRequests.clear();
        }
        synchronized (this.pendingCallbacks) {
            this.pendingCallbacks.clear();
        }
    }

    /**
     * Tries three transports in order. When the first named feature is at version 1 or more,
     * config and a ServiceRequest holding a type-1 StatusCallbackStub are written and passed to K
     * with 90. Otherwise, when the second is, config and that stub's binder go to K with 82.
     * Otherwise transaction 7 returns a Location that is read here and set on the task directly.
     */
    public final void getLastLocation(LocationRequestInternal config, TaskCompletionSource taskSource) {
        try {
            ApiFeature[] clientFeatures = this.getAvailableFeatures();
            ApiFeature clientFeat = null;
            if (clientFeatures != null) {
                int i = 0;
                ApiFeature feature;
                while (true) {
                    if (i >= clientFeatures.length) {
                        feature = null;
                        break;
                    }
                    feature = clientFeatures[i];
                    if (StringDecoder.decode("v6hd").equals(feature.name)) {
                        break;
                    }
                    i++;
                }
                // A matching name at version 0 ends this branch without a call and falls through
                // to the second lookup.
                if (feature != null && feature.getVersion() >= 1L) {
                    com.google.android.gms.internal.measurement.x_2 strict = (LocationServiceProxy) this.getService();
                    StatusCallbackStub callbackStub = new StatusCallbackStub(1, taskSource);
                    ServiceRequest serviceRequest = new ServiceRequest(4, null, callbackStub, null, null);
                    Parcel inParcel = strict.J();
                    ParcelUtils.writeParcelable(inParcel, config);
                    ParcelUtils.writeParcelable(inParcel, serviceRequest);
                    strict.K(90, inParcel);
                    return;
                }
            }

            ApiFeature[] laterFeatures = this.getAvailableFeatures();
            if (laterFeatures != null) {
                for (int j = 0; j < laterFeatures.length; j = j + 1) {
                    ApiFeature feature = laterFeatures[j];
                    if (StringDecoder.decode("v6hm").equals(feature.name)) {
                        clientFeat = feature;
                        break;
                    }
                }
                if (clientFeat != null && clientFeat.getVersion() >= 1L) {
                    com.google.android.gms.internal.measurement.x_2 strict = (LocationServiceProxy) this.getService();
                    StatusCallbackStub callbackStub = new StatusCallbackStub(1, taskSource);
                    Parcel inParcel = strict.J();
                    ParcelUtils.writeParcelable(inParcel, config);
                    inParcel.writeStrongBinder(callbackStub);
                    strict.K(82, inParcel);
                    return;
                }
            }

            com.google.android.gms.internal.measurement.x_2 strict = (LocationServiceProxy) this.getService();
            Parcel inParcel = strict.J();
            Parcel parcel = Parcel.obtain();
            try {
                // With flags 0 the transaction waits for the reply parcel, and readException
                // rethrows any exception written into that reply.
                strict.b.transact(7, inParcel, parcel, 0);
                parcel.readException();
            } catch (RuntimeException e) {
                parcel.recycle();
                throw e;
            } finally {
                // On a RuntimeException the reply is recycled before rethrowing; finally recycles
                // the request parcel on every path.
                inParcel.recycle();
            }
            Location location = (Location) ParcelUtils.readParcelable(parcel, Location.CREATOR);
            parcel.recycle();
            taskSource.setResult(location);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from transact) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Every throwable caught above, checked ones included, ends here. T is erased, so the cast
        // is not checked at runtime and the throwable is thrown unchanged. The RuntimeException
        // return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
