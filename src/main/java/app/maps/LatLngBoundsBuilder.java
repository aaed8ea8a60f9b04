/*
 * Accumulates points into a box whose longitude span may wrap past 180 degrees; include widens the
 * four public edges, and build turns them into a LatLngBounds, so at least one include must come
 * before build.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.connect.Preconditions;
import app.strings.StringDecoder;

public final class LatLngBoundsBuilder {
    /**
     * NaN means no point yet: include seeds both longitude edges from the first point, and build
     * rejects this empty state.
     */
    public double westLongitude = Double.NaN;
    public double eastLongitude = Double.NaN;
    public double minLatitude = Double.POSITIVE_INFINITY;
    public double maxLatitude = Double.NEGATIVE_INFINITY;

    public final LatLngBounds build() {
        Preconditions.checkStateWithMessage(StringDecoder.decode("vQXs"), !Double.isNaN(westLongitude));
        return new LatLngBounds(
                new LatLng(minLatitude, westLongitude),
                new LatLng(maxLatitude, eastLongitude));
    }

    public final void include(LatLng point) {
        Preconditions.checkNotNullWithMessage(point, StringDecoder.decode("vQXM"));
        double lat = point.latitude;
        minLatitude = Math.min(minLatitude, lat);
        maxLatitude = Math.max(maxLatitude, lat);
        double lng = point.longitude;
        if (Double.isNaN(westLongitude)) {
            westLongitude = lng;
            eastLongitude = lng;
            return;
        }

        double west = westLongitude;
        double east = eastLongitude;
        boolean containsForward;
        // When west is greater than east the span wraps past 180 degrees, so a point inside lies
        // on either side of that seam.
        if (west <= east) {
            containsForward = (west <= lng) && (lng <= east);
        } else {
            containsForward = (west <= lng) || (lng <= east);
        }
        if (containsForward) {
            return;
        }

        // Extend toward whichever edge is closer, measured in wrapped degrees.
        double expandWest = (west - lng + 360.0) % 360.0;
        double expandEast = (lng - east + 360.0) % 360.0;
        // Example: span 10..20 and lng -30 give expandWest 40 and expandEast 310, so west moves to
        // -30; a tie moves east.
        if (expandWest < expandEast) {
            westLongitude = lng;
        } else {
            eastLongitude = lng;
        }
    }
}
