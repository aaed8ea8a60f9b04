/*
 * Per-service binding record that the supervisor creates for each ServiceIdentity. It binds once
 * through ConnectionTracker and acts as the single ServiceConnection for that binding, relaying
 * connect and disconnect events to every listener registered in its map. The state field is 2 when
 * idle, 3 while a bind is pending and 1 once connected. Handler message 1, keyed by the identity,
 * is a bind timeout that is posted here and cancelled when the service connects or disconnects.
 * The connection callbacks run under the supervisor's connections lock.
 */
package app.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

import core.ConnectionResult;
import tracking.ConnectionTracker;
import util.StrictModeCompat;

public final class ConnectionState implements ServiceConnection {
    /**
     * Listeners keyed by themselves; the supervisor adds and removes entries under its own
     * connections lock, and the callbacks below iterate the map under that same lock.
     */
    public final HashMap connections;
    /**
     * 2 = idle or disconnected, 3 = bind requested and awaiting onServiceConnected, 1 = connected;
     * SupervisorHandler's timeout acts only on 3.
     */
    public int state;
    public boolean bound;
    public final ConnectionSupervisor supervisor;
    public IBinder binder;
    public final ServiceIdentity key;
    public ComponentName componentName;

    public ConnectionState(ConnectionSupervisor connectionSupervisor, ServiceIdentity serviceIdentity) {
        this.supervisor = connectionSupervisor;
        this.key = serviceIdentity;
        this.connections = new HashMap();
        this.state = 2;
    }

    /**
     * Resolves the service intent, marks the state pending and asks ConnectionTracker to bind with
     * this object as the callback. It returns SUCCESS when the bind was accepted; it returns code
     * 16 after a refused bind, or the error carried by the exception when no intent could be
     * built.
     */
    public final ConnectionResult bind(String username, Executor executor) {
        ConnectionResult connectionResult;
        Intent serviceIntent;

        try {
            serviceIntent = ServiceIntents.getServiceIntent(this.supervisor.appContext, this.key);
        } catch (ConnectionResultException e) {
            connectionResult = e.connectionResult;
            return connectionResult;
        }

        // Set before bindService so the state already reads 3 if the service connects at once or
        // the timeout fires.
        this.state = 3;
        // The current VM policy is saved so the finally block can restore it after the Android 12+
        // relaxation, even if binding throws.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            StrictMode.VmPolicy newPolicy = StrictModeCompat.permitAll(new StrictMode.VmPolicy.Builder(vmPolicy)).build();
            StrictMode.setVmPolicy(newPolicy);
        }

        try {
            ConnectionSupervisor supervisor = this.supervisor;
            ConnectionTracker monitor = supervisor.monitor;
            Context context = supervisor.appContext;
            ServiceIdentity desiredIdentity = this.key;
            // Flags used for binding
            int bindFlags = 4225;

            boolean desiredValue = monitor.bindService(context, username, serviceIntent, this, bindFlags, executor);
            this.bound = desiredValue;

            // Accepted bind: posts message 1 keyed by the identity. After bindTimeoutMs (300000
            // ms, five minutes), SupervisorHandler forces a disconnect if the state is still 3.
            if (desiredValue) {
                // Send a delayed message to the handler for timeout/cleanup.
                Message obtainMessage = supervisor.handler.obtainMessage(1, desiredIdentity);
                supervisor.handler.sendMessageDelayed(obtainMessage, supervisor.bindTimeoutMs);
                connectionResult = ConnectionResult.SUCCESS;
            } else {
                // A refused bind goes back to idle and its registration is released; an
                // IllegalArgumentException from that unbind is ignored, so the caller still gets
                // result code 16.
                this.state = 2;

                try {
                    supervisor.monitor.unbindService(supervisor.appContext, this);
                } catch (IllegalArgumentException ignored) {
                }

                connectionResult = new ConnectionResult(16, null, null);
            }

            return connectionResult;
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    @Override
    public final void onBindingDied(ComponentName name) {

        // Treat a dead binding as a service disconnection.
        onServiceDisconnected(name);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ConnectionSupervisor supervisor = this.supervisor;
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName;
            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ServiceConnection connection = (ServiceConnection) it.next();
                connection.onServiceConnected(componentName, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ConnectionSupervisor supervisor = this.supervisor;
        synchronized (supervisor.connections) {

            supervisor.handler.removeMessages(1, this.key);
            this.binder = null;
            this.componentName = name;

            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ((ServiceConnection) it.next()).onServiceDisconnected(name);
            }

            this.state = 2;
        }
    }
}
