/*
 * Stops location updates for a listener. It removes the listener's LocationListenerStub from
 * LocationServiceClient.listeners and calls a on the stub's holder. It then tells the service with
 * code 89 when location_updates_with_callback is at version 1 or more, or with a
 * LocationUpdateRequest given 2 and code 59 otherwise. When no stub is stored, the task completes
 * with false and nothing is sent.
 */
package location.api;

import android.os.Parcel;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.connect.Checks;
import app.location.LocationUpdateListener;
import features.ApiFeature;
import app.strings.StringDecoder;
import support.CompletionListener;

public final class RemoveUpdatesCall
        extends LocationApiCall {

    public final LocationUpdateListener listener;

    public RemoveUpdatesCall(GoogleApiClient googleApiClient,
            LocationUpdateListener listener) {
        super(googleApiClient);
        this.listener = listener;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.c_2 client) {
        LocationServiceClient svc = (LocationServiceClient) client;
        String listenerType = LocationUpdateListener.class.getSimpleName();
        Checks.checkNotEmptyWithMessage(listenerType,
                StringDecoder.decode("v6hk"));
        // The key is rebuilt from the listener and the simple class name, so the lookup finds a
        // stub only if the map treats this key as matching the one stored at registration.
        com.google.android.gms.common.api.internal.i_2 connKey =
                new com.google.android.gms.common.api.internal.i_2(listener, listenerType);
        TaskCompletionSource taskSource = new TaskCompletionSource();
        taskSource.getTask().addOnCompleteListener(new CompletionListener(this, 2));
        synchronized (svc.listeners) {
            LocationListenerStub stub = (LocationListenerStub) svc.listeners.remove(connKey);
            if (stub != null) {
                stub.listener.getHolder().a();
                ApiFeature[] features = svc.getAvailableFeatures();
                if (features != null) {
                    int i = 0;
                    ApiFeature feature;
                    while (true) {
                        if (i >= features.length) {
                            feature = null;
                            break;
                        }
                        feature = features[i];
                        if ("location_updates_with_callback".equals(feature.name)) {
                            break;
                        }
                        i++;
                    }
                    if (feature != null && feature.getVersion() >= 1L) {
                        com.google.android.gms.internal.measurement.x_2 proxy =
                                (LocationServiceProxy) svc.getService();
                        int identityHashCode = System.identityHashCode(stub);
                        // ILocationListener@ is 18 characters, so the capacity fits the tag
                        // exactly: for an identity hash of 12345 the capacity is 5 + 18 = 23 and
                        // the tag is ILocationListener@12345.
                        int capacity = String.valueOf(identityHashCode).length() + 18;
                        String tag = new StringBuilder(capacity).append("ILocationListener@").append(identityHashCode)
                                .toString();
                        ServiceRequest serviceRequest = new ServiceRequest(1, null, stub, null, tag);
                        // The reply's Status and Boolean.TRUE go to TaskUtils.setTaskResult when
                        // the service answers.
                        BooleanResultStub resultStub = new BooleanResultStub(Boolean.TRUE, taskSource);
                        Parcel parcel = proxy.J();
                        ParcelUtils.writeParcelable(parcel, serviceRequest);
                        parcel.writeStrongBinder(resultStub);
                        proxy.K(89, parcel);
                        return;
                    }
                }
                com.google.android.gms.internal.measurement.x_2 proxy = (LocationServiceProxy) svc.getService();
                RemoveUpdatesStub removeStub = new RemoveUpdatesStub(taskSource);
                LocationUpdateRequest updateRequest = new LocationUpdateRequest(2, null, stub, null, null,
                        removeStub, null);
                Parcel parcel = proxy.J();
                ParcelUtils.writeParcelable(parcel, updateRequest);
                proxy.K(59, parcel);
                return;
            }
            // Reached only when no stub was stored under the key; the task completes with false
            // without any service call.
            taskSource.setResult(Boolean.FALSE);
        }
    }
}
