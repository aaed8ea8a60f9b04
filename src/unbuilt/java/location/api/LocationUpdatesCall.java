/*
 * Registers location updates for a listener on a connected LocationServiceClient. doExecute builds
 * a TypedDelegate around the caller's k and attaches a CompletionListener to a new task. Under the
 * listeners lock it either reuses or replaces the LocationListenerStub stored under the k's key.
 * It then sends a ServiceRequest with code 88 when the service reports the named feature at
 * version 1 or more, or a LocationUpdateRequest with code 59 otherwise.
 */
package location.api;

import android.os.Parcel;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.ui.TypedDelegate;
import features.ApiFeature;
import app.strings.StringDecoder;
import support.CompletionListener;

import java.util.Objects;

public final class LocationUpdatesCall
        extends LocationApiCall {

    public final com.google.android.gms.common.api.internal.k callbackHolder;
    public final LocationRequest locationRequest;

    public LocationUpdatesCall(GoogleApiClient googleApiClient,
            com.google.android.gms.common.api.internal.k callbackHolder, LocationRequest locationRequest) {
        super(googleApiClient);
        this.callbackHolder = callbackHolder;
        this.locationRequest = locationRequest;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.c_2 client) {
        LocationServiceClient svc = (LocationServiceClient) client;
        TypedDelegate delegate = new TypedDelegate(17, false);
        delegate.listenerHolder = callbackHolder;
        LocationRequest request = locationRequest;
        TaskCompletionSource taskSource = new TaskCompletionSource();
        // The CompletionListener holds this call; the result stubs built below are what complete
        // the task.
        taskSource.getTask().addOnCompleteListener(new CompletionListener(this, 2));
        com.google.android.gms.common.api.internal.k registeredHolder = delegate.getHolder();
        com.google.android.gms.common.api.internal.i_2 connKey = registeredHolder.c;
        // requireNonNull throws NullPointerException when the holder carries no key, before any
        // map or service access.
        Objects.requireNonNull(connKey);
        // Whether the service supports the newer registration call
        boolean callbackSupported = false;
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
                if (StringDecoder.decode("v6hS").equals(feature.name)) {
                    break;
                }
                i++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                callbackSupported = true;
            }
        }
        // The map update and the service call both run under the listeners lock, so
        // RemoveUpdatesCall and onDisconnected cannot interleave with them.
        synchronized (svc.listeners) {
            LocationListenerStub existing = (LocationListenerStub) svc.listeners.get(connKey);
            LocationListenerStub stub;
            // Take a listener that is already stored. Without the feature, the old stub is kept,
            // the holder is registered into it, and existing becomes null. With the feature, a new
            // stub always replaces the old one, and the old one is passed as the second
            // ServiceRequest argument, or null when none was stored.
            if (existing != null && !callbackSupported) {
                existing.listener.register(registeredHolder);
                stub = existing;
                existing = null;
            } else {
                stub = new LocationListenerStub(delegate);
                svc.listeners.put(connKey, stub);
            }
            if (callbackSupported) {
                com.google.android.gms.internal.measurement.x_2 proxy = (LocationServiceProxy) svc.getService();
                String tag = connKey.a();
                ServiceRequest serviceRequest = new ServiceRequest(1, existing, stub, null, tag);
                BooleanResultStub resultStub = new BooleanResultStub(null, taskSource);
                Parcel parcel = proxy.J();
                ParcelUtils.writeParcelable(parcel, serviceRequest);
                ParcelUtils.writeParcelable(parcel, request);
                parcel.writeStrongBinder(resultStub);
                proxy.K(88, parcel);
            } else {
                com.google.android.gms.internal.measurement.x_2 proxy = (LocationServiceProxy) svc.getService();
                LocationRequestParams params = new LocationRequestParams(request, null, false, false, false,
                        false, Long.MAX_VALUE);
                // In this path TaskCallbackStub, given 1, completes the task from the service's
                // Status and forwards flushes to this stub's notifyFlush.
                TaskCallbackStub callbackStub = new TaskCallbackStub(taskSource, stub, 1);
                String tag = connKey.a();
                LocationUpdateRequest updateRequest = new LocationUpdateRequest(1, params, stub, null, null,
                        callbackStub, tag);
                Parcel parcel = proxy.J();
                ParcelUtils.writeParcelable(parcel, updateRequest);
                proxy.K(59, parcel);
            }
        }
    }
}
