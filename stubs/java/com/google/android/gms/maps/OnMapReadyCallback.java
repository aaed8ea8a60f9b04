// Stand-in for Google Maps (a map renderer backed by Google Play services, which cannot run here):
// receives the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
