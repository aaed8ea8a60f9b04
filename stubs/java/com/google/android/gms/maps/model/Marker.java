// Stand-in for Google Maps (a map renderer backed by Google Play services, which cannot run here):
// a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final boolean visible;
    private BitmapDescriptor icon;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.visible = options.visible;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The resource of the image the marker shows, or 0 for the default one. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }
}
