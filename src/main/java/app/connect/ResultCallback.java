package app.connect;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives every connection outcome, success or failure.
 */
public interface ResultCallback {
    /**
     * Receives the outcome of a connection attempt.
     */
    void onResult(ConnectionResult result);
}
