package app.connect;

/**
 * Receives connection and suspension events; ClientHandler passes the suspension cause from
 * message.arg2.
 */
public interface ConnectionCallbacks {
    /**
     * Called when the client is connected to the service.
     */
    void onConnected();

    /**
     * Called when the connection is suspended.
     */
    void onConnectionSuspended(int cause);


}
