package location.api;

import android.os.IBinder;

/**
 * Proxy for Location API service communication
 */
public final class LocationServiceProxy extends com.google.android.gms.internal.measurement.x_2 {

    public LocationServiceProxy(IBinder iBinder, String s, int version) {
        // The descriptor and version are passed straight to the base proxy.
        super(iBinder, s, version);
    }
}
