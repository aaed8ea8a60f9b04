/*
 * Handler callback for the supervisor's two delayed messages, both keyed by ServiceIdentity in
 * msg.obj and both handled under the supervisor's connections lock. Message 0 is the deferred
 * unbind that unbindService posts when a state loses its last listener. Message 1 is the bind
 * timeout that ConnectionState.bind posts. Any other message is declined by returning false.
 */
package app.connect;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.strings.StringDecoder;

public final class SupervisorHandler implements Handler.Callback {
    public final ConnectionSupervisor supervisor;

    public SupervisorHandler(ConnectionSupervisor connectionSupervisor) {
        this.supervisor = connectionSupervisor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int what = msg.what;

        String messagePrefix = StringDecoder.decode("vv1v");

        switch (what) {
            // Deferred unbind: acts only if the state still exists and still has no listeners,
            // since a listener that arrived during the grace period keeps the binding.
            case 0:

                ConnectionSupervisor supervisor = this.supervisor;
                synchronized (supervisor.connections) {

                    ServiceIdentity key = (ServiceIdentity) msg.obj;
                    ConnectionState connectionState = (ConnectionState) supervisor.connections.get(key);
                    if (connectionState != null && connectionState.connections.isEmpty()) {
                        // When bound, the pending timeout is cancelled first so it cannot fire on
                        // a removed state, then the service is unbound and the state reset to
                        // idle.
                        if (connectionState.bound) {
                            ServiceIdentity identity = connectionState.key;
                            ConnectionSupervisor owner = connectionState.supervisor;
                            owner.handler.removeMessages(1, identity);
                            owner.monitor.unbindService(owner.appContext,
                                    connectionState);
                            connectionState.bound = false;
                            connectionState.state = 2;
                        }
                        // The entry is removed even when it was never bound, so the next
                        // bindService starts with a fresh ConnectionState.
                        supervisor.connections.remove(key);
                    }
                }

                return true;
            case 1:

                ConnectionSupervisor timeoutSupervisor = this.supervisor;
                synchronized (timeoutSupervisor.connections) {
                    ServiceIdentity identity = (ServiceIdentity) msg.obj;
                    ConnectionState state = (ConnectionState) timeoutSupervisor.connections.get(identity);
                    // Timeout: fires only if the bind is still pending (state 3). A state that
                    // connected meanwhile is 1, and one already disconnected is 2.
                    if (state != null && state.state == 3) {

                        String identityText = String.valueOf(identity);
                        StringBuilder message = new StringBuilder(identityText.length() + 47);
                        message.append(messagePrefix).append(identityText);

                        // The Exception is created only to attach a stack trace to the log entry;
                        // it is not thrown.
                        Exception trace = new Exception();
                        Log.e("GmsClientSupervisor", message.toString(), trace);

                        ComponentName lastComponent = state.componentName;
                        Object componentName = lastComponent;
                        if (lastComponent == null) {
                            identity.getClass();

                            componentName = null;
                        }

                        // Without a remembered component, a placeholder ComponentName is built
                        // from the identity's package with the class name "unknown".
                        if (componentName == null) {
                            String packageName = identity.packageName;
                            Preconditions.checkNotNull(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }

                        // Reuses the normal disconnect path, so every listener is told and the
                        // state returns to 2, making the next bindService bind again.
                        state.onServiceDisconnected((ComponentName) componentName);
                    }
                }

                return true;
            default:

                return false;
        }
    }
}
