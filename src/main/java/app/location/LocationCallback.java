/*
 * Base type for receivers of location updates: subclasses must handle each LocationResult, while
 * availability changes are ignored unless overridden.
 */
package app.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallback {

    public abstract void onLocationResult(LocationResult result);

    public void onLocationAvailability(LocationAvailability availability) {
        // do nothing
    }
}
