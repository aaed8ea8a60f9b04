/*
 * Carries one required tag string, checked for null at construction and written as field 2 of a
 * Parcel between an h4_2.A call and the h4_2.C call.
 */
package app.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import connect.Checks;
import model.BaseParcelable;
import app.strings.StringDecoder;

public final class TagOptions extends BaseParcelable {
    public final String tag;

    public TagOptions(String tag) {
        // The check runs before the assignment, and the field is final, so no later write can
        // change it.
        Checks.checkNotNullWithMessage(tag, StringDecoder.decode("vQXk"));
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = h4_2.A(20293, dest);
        h4_2.v(dest, 2, tag);
        h4_2.C(i, dest);
    }

    public static final Parcelable.Creator<TagOptions> CREATOR = new CreatorFactory(10);
}
