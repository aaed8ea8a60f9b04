/*
 * Adapter that receives connection callbacks and forwards each one to the stored target, casting
 * it to the listener type that callback needs. Because the cast happens per call, a target of the
 * wrong type fails only when that callback fires. onConnected forwards a null argument.
 * getInstance lazily creates one shared instance through the no-argument constructor, which leaves
 * target null.
 */
package app.connect;

import core.ConnectionResult;

public final class ForwardingCallbacks implements ConnectionCallbacks, ConnectionFailedListener {
    public static ForwardingCallbacks instance;
    /**
     * A TelemetryConfig with level 0, both flags false and both counts 0.
     */
    public static final TelemetryConfig defaultConfig = new TelemetryConfig(0, false, false, 0, 0);
    public Object target;

    public ForwardingCallbacks(Object obj) {
        this.target = obj;
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one shared instance.
     */
    public static synchronized ForwardingCallbacks getInstance() {

        if (instance == null) {
            instance = new ForwardingCallbacks();
        }

        return instance;
    }

    @Override
    public void onConnected() {
        ((com.google.android.gms.common.api.i_2) this.target).onConnected(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ((com.google.android.gms.common.api.j_2) this.target).onConnectionFailed(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        ((com.google.android.gms.common.api.i_2) this.target).onConnectionSuspended(cause);
    }

    public ForwardingCallbacks() {
    }
}
