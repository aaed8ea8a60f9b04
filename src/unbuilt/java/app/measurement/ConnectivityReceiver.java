/*
 * Listens for broadcasts and tracks whether the device is connected according to NetworkStatus,
 * enqueuing a task on the measurement task queue only when that state flips. onReceive compares
 * the latest state with the connected flag, and unregister, run on the worker thread, tears the
 * receiver down and clears both flags.
 */
package app.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.connect.Preconditions;
import app.strings.StringDecoder;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final AppMeasurementHost app;
    public boolean connected;
    public boolean registered;

    public ConnectivityReceiver(AppMeasurementHost appMeasurementHost) {
        Preconditions.checkNotNull(appMeasurementHost);
        this.app = appMeasurementHost;
    }

    public final void unregister() {
        AppMeasurementHost appMeasurementHost = this.app;
        appMeasurementHost.verifyState();
        appMeasurementHost.getTaskQueue().checkOnWorkerThread();
        appMeasurementHost.getTaskQueue().checkOnWorkerThread();
        // The registered flag guards the call, since Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered; the catch below logs that case if the
        // flag is out of step.
        if (this.registered) {
            appMeasurementHost.getLogger().verbose.log(StringDecoder.decode("vKtO"));
            this.registered = false;
            // Resetting connected means the first broadcast after a later registration that
            // reports a connection counts as a change.
            this.connected = false;
            Context context = appMeasurementHost.measurementContext.appContext;
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                appMeasurementHost.getLogger().error.logValue(e, StringDecoder.decode("vKt6"));
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppMeasurementHost appMeasurementHost = this.app;
        appMeasurementHost.verifyState();
        String action = intent.getAction();
        appMeasurementHost.getLogger().verbose.logValue(action, StringDecoder.decode("vKtt"));
        if (!StringDecoder.decode("vKtK").equals(action)) {
            appMeasurementHost.getLogger().warning.logValue(action, StringDecoder.decode("vKt2"));
            return;
        }
        NetworkStatus networkStatus = appMeasurementHost.networkStatus;
        AppMeasurementHost.requireRegistered(networkStatus);
        boolean connectedNow = networkStatus.isConnected();
        if (this.connected != connectedNow) {
            this.connected = connectedNow;
            appMeasurementHost.getTaskQueue().enqueue(new com.google.android.gms.common.api.internal.r(this, connectedNow));
        }
    }
}
