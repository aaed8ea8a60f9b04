/*
 * Collects marker settings in public fields and writes them into a Parcel as numbered fields,
 * placed between an h4_2.A call and the h4_2.C call that receives its result. The no-argument
 * constructor sets the defaults that are sent for any field the caller leaves alone.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.maps.model.LatLng;

import model.BaseParcelable;
import app.strings.StringDecoder;
import wrapper.ViewWrapper;

public class MarkerOptions extends BaseParcelable {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapHolder icon;
    public float anchorU;
    public float anchorV;
    public boolean draggable;
    public boolean visible;
    public boolean flat;
    public float rotation;
    public float infoWindowAnchorU;
    public float infoWindowAnchorV;
    public float alpha;
    public float zIndex;
    public int type;
    public View infoWindow;
    public int priority;
    public String label;

    /**
     * Defaults: anchor (0.5, 1.0), info-window anchor (0.5, 0.0), alpha 1 and visible. The other
     * fields keep Java defaults, such as zIndex 0, priority 0 and a null title.
     */
    public MarkerOptions() {
        anchorU = 0.5f;
        anchorV = 1.0f;
        visible = true;
        flat = false;
        rotation = 0.0f;
        infoWindowAnchorU = 0.5f;
        infoWindowAnchorV = 0.0f;
        alpha = 1.0f;
        type = 0;
    }

    public final void setPosition(LatLng pos) {
        if (pos == null) {
            // Null is refused here, but assigning the public field directly skips this check.
            throw new IllegalArgumentException(StringDecoder.decode("vQXh"));
        }
        position = pos;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = h4_2.A(20293, dest);
        h4_2.u(dest, 2, position, flags);
        h4_2.v(dest, 3, title);
        h4_2.v(dest, 4, snippet);
        BitmapHolder holder = icon;
        // A missing icon writes a null binder instead of failing.
        h4_2.t(dest, 5, holder == null ? null : holder.delegate.asBinder());
        float au = anchorU;
        h4_2.z(dest, 6, 4);
        dest.writeFloat(au);
        float av = anchorV;
        h4_2.z(dest, 7, 4);
        dest.writeFloat(av);
        int dr = draggable ? 1 : 0;
        h4_2.z(dest, 8, 4);
        dest.writeInt(dr);
        int vis = visible ? 1 : 0;
        h4_2.z(dest, 9, 4);
        dest.writeInt(vis);
        int fl = flat ? 1 : 0;
        h4_2.z(dest, 10, 4);
        dest.writeInt(fl);
        float rot = rotation;
        h4_2.z(dest, 11, 4);
        dest.writeFloat(rot);
        float iAU = infoWindowAnchorU;
        h4_2.z(dest, 12, 4);
        dest.writeFloat(iAU);
        float iAV = infoWindowAnchorV;
        h4_2.z(dest, 13, 4);
        dest.writeFloat(iAV);
        float a = alpha;
        h4_2.z(dest, 14, 4);
        dest.writeFloat(a);
        float z = zIndex;
        h4_2.z(dest, 15, 4);
        dest.writeFloat(z);
        int t = type;
        // Number 16 is skipped: the stream goes from 15 straight to 17.
        h4_2.z(dest, 17, 4);
        dest.writeInt(t);
        // infoWindow is always wrapped, even when it is null, so field 18 is written every time.
        h4_2.t(dest, 18, new ViewWrapper(infoWindow));
        int p = priority;
        h4_2.z(dest, 19, 4);
        dest.writeInt(p);
        h4_2.v(dest, 20, label);
        h4_2.C(i, dest);
    }

    /**
     * This constructor skips every default above, leaving both anchor pairs and alpha at 0 and
     * visible false.
     */
    public MarkerOptions(int unused) {}

    public static final Parcelable.Creator<MarkerOptions> CREATOR = new CreatorFactory(11);
}
