/*
 * Requests and removes location updates through the inherited API machinery. removeLocationUpdates
 * builds a key from the listener and its class's simple name, passes it to the inherited b with
 * 2418, and continues the resulting task on a shared executor. requestLocationUpdates binds the
 * listener to a Looper and wraps it with the LocationRequest in registration objects. It then
 * posts message 8 to the manager's Handler and returns the task of a TaskCompletionSource that the
 * method itself never completes.
 */
package location.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.t0_2;
import com.google.android.gms.common.api.internal.u0;
import com.google.android.gms.common.api.internal.x0_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.connect.Checks;
import app.location.LocationUpdateCallback;
import clients.ClientFactory;
import continuations.Limit;
import executors.ThreadPools;
import app.strings.StringDecoder;
import registrations.ConnectionState;
import requests.RequestWrapper;
import support.RegistrationRequest;

import java.util.concurrent.atomic.AtomicInteger;

public final class FusedLocationClient extends com.google.android.gms.common.api.h_2 {

    public static final com.google.android.gms.common.api.d_2
            CLIENT = new com.google.android.gms.common.api.d_2();

    public static final com.google.android.gms.common.api.e_2 API;

    static {
        // API is built once at class load from a ClientFactory given 3 and the shared CLIENT;
        // LocationApiCall reads both API and its b field.
        ClientFactory clientFactory = new ClientFactory(3);
        API = new com.google.android.gms.common.api.e_2(
                StringDecoder.decode("v6h1"), clientFactory, CLIENT);
    }

    /**
     * Stops location updates for the specified {@link LocationUpdateCallback}.
     *
     * @param listener Listener that should be removed.
     * @return Task indicating completion.
     */
    public final Task removeLocationUpdates(
            LocationUpdateCallback listener) {
        // The type string is the simple name of LocationUpdateCallback, so it is the same for
        // every listener passed here.
        String listenerType = LocationUpdateCallback.class.getSimpleName();
        Checks.checkNotNullWithMessage(listener,
                StringDecoder.decode("v6hB"));
        Checks.checkNotEmptyWithMessage(listenerType,
                StringDecoder.decode("v6hg"));
        com.google.android.gms.common.api.internal.i_2 listenerKey =
                new com.google.android.gms.common.api.internal.i_2(listener, listenerType);
        // The caller gets the continuation from continueWith with Limit.instance on
        // ThreadPools.executor, not the task returned by b.
        return b(listenerKey, 2418).continueWith(
                ThreadPools.executor, Limit.instance);
    }

    /**
     * Requests location updates.
     *
     * @param request Location request for this update.
     * @param looper Looper on which callbacks should be called.
     * @param listener Listener for the request.
     * @return Task indicating completion.
     */
    public final Task requestLocationUpdates(
            LocationRequest request, LocationUpdateCallback listener, Looper looper) {
        Looper checkedLooper = looper;
        // With no looper given, the calling thread's Looper is used; Looper.myLooper() is null on
        // a thread without one, and that null reaches the check below.
        if (looper == null) {
            checkedLooper = Looper.myLooper();
            Checks.checkNotNullWithMessage(checkedLooper,
                    StringDecoder.decode("v6h0"));
        }
        String listenerType = LocationUpdateCallback.class.getSimpleName();
        Checks.checkNotNullWithMessage(listener,
                StringDecoder.decode("v6hz"));
        // The same k is given to op and stored as the registration's holder, tying the looper, the
        // listener and the type name together.
        com.google.android.gms.common.api.internal.k listenerHolder =
                new com.google.android.gms.common.api.internal.k(checkedLooper, listener, listenerType);
        n4_2 op = new n4_2(this, listenerHolder);
        RequestWrapper requestWrapper = new RequestWrapper(18, op, request, false);
        RegistrationRequest registrationRequest = new RegistrationRequest();
        registrationRequest.requestWrapper = requestWrapper;
        registrationRequest.registration = op;
        registrationRequest.holder = listenerHolder;
        registrationRequest.requestCode = 2436;

        // holder was just set to listenerHolder, so this reads back that same k; its c field
        // becomes the key that is checked and given to ConnectionState.
        com.google.android.gms.common.api.internal.i_2 connKey =
                ((com.google.android.gms.common.api.internal.k) registrationRequest.holder).c;
        Checks.checkNotNullWithMessage(connKey,
                StringDecoder.decode("v6hs"));
        com.google.android.gms.common.api.internal.k registeredHolder =
                (com.google.android.gms.common.api.internal.k) registrationRequest.holder;
        int requestCode = registrationRequest.requestCode;
        n4_2 registration = new n4_2(registrationRequest, registeredHolder, requestCode);
        ConnectionState connectionState = new ConnectionState(registrationRequest, connKey);
        Checks.checkNotNullWithMessage(registeredHolder.c,
                StringDecoder.decode("v6hM"));
        com.google.android.gms.common.api.internal.e_2 manager = i;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // The manager receives the new TaskCompletionSource and code 2436 before the call that
        // wraps that same source is built and posted.
        manager.b(taskCompletionSource, requestCode, this);
        x0_2 callWrap = new x0_2(new u0(registration, connectionState), taskCompletionSource);
        AtomicInteger counter = manager.i;
        t0_2 message = new t0_2(callWrap, counter.get(), this);
        Handler handler = manager.n;
        // The message, which also carries the counter value read just above, goes through the
        // manager's Handler n, so it is handled on that handler's thread, possibly after this
        // method has returned.
        handler.sendMessage(handler.obtainMessage(8, message));
        return taskCompletionSource.getTask();
    }

    public FusedLocationClient(Context context, Activity activity, com.google.android.gms.common.api.e_2 api,
            com.google.android.gms.common.api.b_2 options, com.google.android.gms.common.api.g_2 settings) {
        super(context, activity, api, options, settings);
    }

}
