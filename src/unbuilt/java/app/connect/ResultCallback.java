package app.connect;

import results.ConnectionOutcome;

/**
 * Receives every connection outcome, success or failure.
 */
public interface ResultCallback {
    /**
     * Receives the outcome of a connection attempt.
     */
    void onResult(ConnectionOutcome result);
}
