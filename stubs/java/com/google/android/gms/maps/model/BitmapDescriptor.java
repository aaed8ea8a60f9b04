// Stand-in for Google Maps (a map renderer backed by Google Play services, which cannot run here):
// a marker image, by its resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
