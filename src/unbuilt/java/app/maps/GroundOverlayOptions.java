/*
 * Holds the settings for a ground overlay in public fields and writes them into a Parcel as
 * numbered fields 2 through 13, placed between an h4_2.A call and the h4_2.C call that receives
 * its result. CREATOR is the static factory that Android's Parcelable contract looks up by that
 * name.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import model.BaseParcelable;

public final class GroundOverlayOptions extends BaseParcelable {
    public BitmapHolder imageDescriptor;
    public LatLng location;
    public LatLngBounds bounds;
    public float width;
    public float height;
    public float bearing;
    public float zIndex;
    public float anchorU;
    public float anchorV;
    public boolean visible;
    public boolean clickable;
    public float transparency;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = h4_2.A(20293, dest);
        // imageDescriptor and its delegate are dereferenced with no null test, so both have to be
        // set before writing.
        h4_2.t(dest, 2, imageDescriptor.delegate.asBinder());
        h4_2.u(dest, 3, location, flags);
        float w = width;
        h4_2.z(dest, 4, 4);
        dest.writeFloat(w);
        float h = height;
        h4_2.z(dest, 5, 4);
        dest.writeFloat(h);
        // Field numbers follow the stream order, not the declaration order: bounds is number 6,
        // after width and height.
        h4_2.u(dest, 6, bounds, flags);
        float brg = bearing;
        h4_2.z(dest, 7, 4);
        dest.writeFloat(brg);
        float trans = transparency;
        h4_2.z(dest, 8, 4);
        dest.writeFloat(trans);
        // Booleans are sent as int 1 or 0.
        int v = visible ? 1 : 0;
        h4_2.z(dest, 9, 4);
        dest.writeInt(v);
        float z = zIndex;
        h4_2.z(dest, 10, 4);
        dest.writeFloat(z);
        float au = anchorU;
        h4_2.z(dest, 11, 4);
        dest.writeFloat(au);
        float av = anchorV;
        h4_2.z(dest, 12, 4);
        dest.writeFloat(av);
        int cl = clickable ? 1 : 0;
        h4_2.z(dest, 13, 4);
        dest.writeInt(cl);
        // The value i from the opening A call is handed back after the last field, so any new
        // field write has to go before this line.
        h4_2.C(i, dest);
    }

    public static final Parcelable.Creator<GroundOverlayOptions> CREATOR = new CreatorFactory(7);
}
