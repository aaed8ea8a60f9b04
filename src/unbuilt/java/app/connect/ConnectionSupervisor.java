/*
 * Process-wide registry that shares one binding per ServiceIdentity among many listeners.
 * bindService creates or reuses a ConnectionState under the connections lock. unbindService
 * removes a listener and, when none remain, posts handler message 0 so that SupervisorHandler
 * performs the real unbind after unbindDelayMs. A new bindService in that window cancels message 0
 * and keeps the binding. The handler runs on the main looper, and every change to the map or to a
 * state's listeners happens while holding connections.
 */
package app.connect;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.Executor;

import core.ConnectionResult;
import app.strings.StringDecoder;
import tracking.ConnectionTracker;

public final class ConnectionSupervisor {
    /**
     * Maps ServiceIdentity to ConnectionState; it is also the lock that guards every
     * ConnectionState's listener map and state field.
     */
    public final HashMap connections;
    public final Context appContext;
    public volatile com.google.android.gms.internal.measurement.h0_2 handler;
    public final ConnectionTracker monitor;
    /**
     * Grace period, 5000 ms, between the last listener leaving and the actual unbind.
     */
    public final long unbindDelayMs;
    /**
     * Time allowed for a bind to reach onServiceConnected, 300000 ms, before SupervisorHandler
     * treats it as disconnected.
     */
    public final long bindTimeoutMs;
    public static ConnectionSupervisor instance;

    public static final Object lock = new Object();
    public static HandlerThread handlerThread;

    public ConnectionSupervisor(Context context, Looper looper) {
        SupervisorHandler callback = new SupervisorHandler(this);

        this.connections = new HashMap();

        // Only the application context is kept, since this singleton outlives any activity that
        // first asks for it.
        this.appContext = context.getApplicationContext();
        com.google.android.gms.internal.measurement.h0_2 newHandler =
                new com.google.android.gms.internal.measurement.h0_2(looper, callback, 0);
        Looper.getMainLooper();
        this.handler = newHandler;
        this.monitor = ConnectionTracker.getInstance();
        this.unbindDelayMs = 5000L;
        this.bindTimeoutMs = 300000L;
    }

    /**
     * Creates the singleton on first use under the class lock, using the caller's main looper;
     * later calls ignore their context and return the same instance.
     */
    public static ConnectionSupervisor getInstance(Context context) {
        synchronized (lock) {

            if (instance == null) {
                Context appContext = context.getApplicationContext();
                Looper mainLooper = context.getMainLooper();
                instance = new ConnectionSupervisor(appContext, mainLooper);
            }
        }

        return instance;
    }

    /**
     * Registers a listener for a service and returns SUCCESS when the shared state is bound.
     * Otherwise it returns the bind error, or code -1 when no bind was attempted on this call.
     */
    public final ConnectionResult bindService(ServiceIdentity serviceIdentity, ServiceListener connection, String username, Executor executor) {
        ConnectionResult result;

        HashMap connections = this.connections;
        String messagePrefix = StringDecoder.decode("vv12");
        synchronized (connections) {
            ConnectionState state = (ConnectionState) connections.get(serviceIdentity);
            ConnectionResult bindResult;

            Executor bindExecutor = executor;
            if (executor == null) {
                bindExecutor = null;
            }

            // A first listener is put in the map before bind so that a quick onServiceConnected
            // reaches it. The state is stored even if bind fails, so a later call finds it idle
            // and binds again.
            if (state == null) {
                state = new ConnectionState(this, serviceIdentity);
                state.connections.put(connection, connection);
                bindResult = state.bind(username, bindExecutor);
                connections.put(serviceIdentity, state);
            } else {

                // Cancels a pending deferred unbind (message 0) so that reuse within the 5000 ms
                // grace period keeps the existing binding.
                this.handler.removeMessages(0, serviceIdentity);

                // Registering the same listener twice for one identity is rejected rather than
                // counted twice.
                if (state.connections.containsKey(connection)) {
                    String identity = serviceIdentity.toString();
                    String message = new StringBuilder(identity.length() + 81).append(messagePrefix).append(identity).toString();
                    throw new IllegalStateException(message);
                }

                state.connections.put(connection, connection);
                int currentState = state.state;

                // Connected (1): the new listener gets the existing binder at once. Idle (2): bind
                // again. Pending (3): no action, because the listener is called when the bind
                // completes.
                if (currentState != 1) {
                    if (currentState == 2) {
                        bindResult = state.bind(username, bindExecutor);
                    } else {
                        bindResult = null;
                    }
                } else {
                    connection.onServiceConnected(state.componentName, state.binder);
                    bindResult = null;
                }
            }

            // Example: a state that is pending and already bound gives bindResult null but bound
            // true, so the result is SUCCESS; a failed rebind gives bound false and returns code
            // 16.
            if (!state.bound) {
                if (bindResult == null) {
                    bindResult = new ConnectionResult(-1, null, null);
                }
                return bindResult;
            }

            result = ConnectionResult.SUCCESS;
        }

        return result;
    }

    /**
     * Rebuilds the key from the name and flag; because the package is fixed inside
     * ServiceIdentity, the new key equals the one used at bind time.
     */
    public final void unbindService(String serviceName, ServiceConnection connection, boolean explicitIntent) {
        ServiceIdentity serviceIdentity = new ServiceIdentity(serviceName, explicitIntent);
        Preconditions.checkNotNullWithMessage(connection, StringDecoder.decode("vv1w"));

        String connectionMissingPrefix = StringDecoder.decode("vv13");
        String stateMissingPrefix = StringDecoder.decode("vv1F");

        HashMap connections = this.connections;
        synchronized (connections) {

            ConnectionState state = (ConnectionState) connections.get(serviceIdentity);
            // Unbinding an unknown identity, or a listener never registered for it, throws
            // IllegalStateException instead of being ignored.
            if (state == null) {
                String identity = serviceIdentity.toString();
                String message = new StringBuilder(identity.length() + 50).append(stateMissingPrefix).append(identity).toString();
                throw new IllegalStateException(message);
            }

            if (!state.connections.containsKey(connection)) {
                String identity = serviceIdentity.toString();
                String message = new StringBuilder(identity.length() + 76).append(connectionMissingPrefix).append(identity).toString();
                throw new IllegalStateException(message);
            }

            state.connections.remove(connection);
            // When the last listener leaves, no unbind happens here. Message 0 is posted, and
            // SupervisorHandler unbinds after unbindDelayMs only if the state still has no
            // listeners.
            if (state.connections.isEmpty()) {
                Message unbindMessage = this.handler.obtainMessage(0, serviceIdentity);
                this.handler.sendMessageDelayed(unbindMessage, this.unbindDelayMs);
            }
        }
    }
}
