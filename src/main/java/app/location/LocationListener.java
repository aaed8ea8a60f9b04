/*
 * Single-method listener that is handed each new Location as it arrives.
 */
package app.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);

}
