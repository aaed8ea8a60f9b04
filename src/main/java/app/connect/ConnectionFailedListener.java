package app.connect;

import com.google.android.gms.common.ConnectionResult;

/**
 * Notified with the outcome when a connection attempt fails.
 */
public interface ConnectionFailedListener {
    /**
     * Called when a connection attempt fails.
     */
    void onConnectionFailed(ConnectionResult result);
}
