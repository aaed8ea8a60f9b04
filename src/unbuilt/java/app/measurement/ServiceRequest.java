/*
 * Immutable holder bundling a request name, a parameter map, the ConfigSource it came from and
 * client details; only the name and client have getters.
 */
package app.measurement;

import java.util.Map;

public final class ServiceRequest {
    public final ConfigSource origin;
    public final com.google.android.gms.internal.measurement.v3_2 client;
    public final String name;
    /**
     * Stored as passed in, so later changes the caller makes to the map are visible here.
     */
    public final Map params;

    public ServiceRequest(String str, Map map, ConfigSource configSource, com.google.android.gms.internal.measurement.v3_2 clientInfo) {
        this.name = str;
        this.params = map;
        this.origin = configSource;
        this.client = clientInfo;
    }

    public final String getName() {
        return this.name;
    }

    public final com.google.android.gms.internal.measurement.v3_2 getClient() {
        return this.client;
    }
}
