package app.connect;

import results.ConnectionOutcome;

/**
 * Notified with the outcome when a connection attempt fails.
 */
public interface ConnectionFailedListener {
    /**
     * Called when a connection attempt fails.
     */
    void onConnectionFailed(ConnectionOutcome result);
}
