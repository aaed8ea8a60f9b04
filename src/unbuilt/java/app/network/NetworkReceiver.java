/*
 * Broadcast receiver that remembers the last connectivity state in connected and acts only on
 * changes. Kind 0 reads the active network from ConnectivityManager and calls u() on the
 * NetworkMonitor's delegate when going from disconnected to connected. Any other kind asks a
 * ConnectivityMonitor and reports each change in either direction.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.ConnectivityMonitor;

import app.strings.StringDecoder;

// kind 0: on reconnection, calls u() on the NetworkMonitor's delegate;
// other kinds: reports connectivity changes to a ConnectivityMonitor.
public final class NetworkReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;
    /**
     * Starts false, so the first broadcast showing a connection counts as a reconnection.
     */
    public boolean connected = false;

    public NetworkReceiver(Object target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // No active network gives null info, which is treated as disconnected.
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(StringDecoder.decrypt("vQM3"))).getActiveNetworkInfo();

                boolean wasConnected = connected;
                boolean isConnected = false;
                if (info != null && info.isConnected()) {
                    isConnected = true;
                }
                connected = isConnected;
                // E.g. broadcasts seen as off, on, on call u() once, on the second one.
                if (isConnected) {
                    if (!wasConnected) {
                        ((NetworkMonitor) target).delegate.u();
                    }
                    return;
                }
                return;

            default:
        ConnectivityMonitor networkMonitor = (ConnectivityMonitor) this.target;

        boolean isNetworkConnected = networkMonitor.isConnected();

        // isConnected is queried again here; the first answer is the one stored.
        if (networkMonitor.isConnected() && !connected) {
            networkMonitor.onConnectivityChanged(true);
        } else if (!isNetworkConnected && connected) {
            networkMonitor.onConnectivityChanged(false);
        }

        // Stored after notifying, so the next broadcast compares against this state.
        connected = isNetworkConnected;
    }
        }

}
