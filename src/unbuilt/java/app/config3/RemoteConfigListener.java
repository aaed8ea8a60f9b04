package app.config3;

/**
 * Holds one client reference given at construction.
 */
public final class RemoteConfigListener {
    public final d3.e_2 client;

    public RemoteConfigListener(d3.e_2 client) {
        this.client = client;
    }
}
