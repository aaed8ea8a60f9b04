/*
 * Carries a Status as a Result, so it can be returned wherever a Result is expected, and writes
 * that status to a parcel.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.EventManager;
import app.util3.ParcelCreator;
import parcel.SafeParcelable;

public final class StatusResult extends SafeParcelable
    implements Result
{
    public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelCreator(29);
    public final Status status;

    public StatusResult(Status status)
    {
        this.status = status;
    }

    @Override
    public final Status getStatus()
    {
        return status;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = EventManager.beginObjectHeader(20293, parcel);
        // The status is the only field, written as field 1 inside the object header begun above.
        EventManager.writeParcelable(parcel, 1, status, i);
        EventManager.finishObjectHeader(j, parcel);
    }
}
