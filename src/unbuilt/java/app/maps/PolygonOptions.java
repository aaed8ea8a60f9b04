/*
 * Describes a polygon's outline points, holes and styling, and writes them into a Parcel as
 * numbered fields 2 through 12, placed between an h4_2.A call and the h4_2.C call that receives
 * its result. One constructor starts a fresh shape with empty point and hole lists; the other sets
 * every field from its arguments.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import java.util.ArrayList;
import java.util.List;

import model.BaseParcelable;

public final class PolygonOptions extends BaseParcelable {
    public final List points;
    public final ArrayList holes;
    public float strokeWidth = 10.0f;
    public int strokeColor = -16777216;
    public int fillColor = 0;
    public float zIndex = 0.0f;
    public boolean visible = true;
    public boolean geodesic = false;
    public boolean clickable = false;
    public final int strokeJointType;
    public final List strokePattern;

    public PolygonOptions() {
        strokeJointType = 0;
        // strokePattern starts null rather than as an empty list.
        strokePattern = null;
        points = new ArrayList();
        holes = new ArrayList();
    }

    public PolygonOptions(ArrayList points, ArrayList holes, float strokeWidth, int strokeColor,
            int fillColor, float zIndex, boolean visible, boolean geodesic, boolean clickable,
            int strokeJointType, ArrayList strokePattern) {
        // The lists are stored as passed, not copied, so later changes by the caller show up here
        // and in any later write; holes may arrive null.
        this.points = points;
        this.holes = holes;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.strokeJointType = strokeJointType;
        this.strokePattern = strokePattern;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = h4_2.A(20293, dest);
        h4_2.x(dest, 2, points);
        ArrayList holes = this.holes;
        // Holes are written only when non-null, inside their own nested A/C pair opened with 3 and
        // closed with j, so a null list leaves field 3 out entirely.
        if (holes != null) {
            int j = h4_2.A(3, dest);
            dest.writeList(holes);
            h4_2.C(j, dest);
        }
        float sw = strokeWidth;
        h4_2.z(dest, 4, 4);
        dest.writeFloat(sw);
        int sc = strokeColor;
        h4_2.z(dest, 5, 4);
        dest.writeInt(sc);
        int fc = fillColor;
        h4_2.z(dest, 6, 4);
        dest.writeInt(fc);
        float z = zIndex;
        h4_2.z(dest, 7, 4);
        dest.writeFloat(z);
        // Booleans are sent as int 1 or 0.
        int v = visible ? 1 : 0;
        h4_2.z(dest, 8, 4);
        dest.writeInt(v);
        int g = geodesic ? 1 : 0;
        h4_2.z(dest, 9, 4);
        dest.writeInt(g);
        int c = clickable ? 1 : 0;
        h4_2.z(dest, 10, 4);
        dest.writeInt(c);
        int sj = strokeJointType;
        h4_2.z(dest, 11, 4);
        dest.writeInt(sj);
        // strokePattern, null when the no-argument constructor was used, is passed to h4_2.x as it
        // is.
        h4_2.x(dest, 12, strokePattern);
        h4_2.C(i, dest);
    }

    public static final Parcelable.Creator<PolygonOptions> CREATOR = new PolygonOptionsCreator(0);
}
