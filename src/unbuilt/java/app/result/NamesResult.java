package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.internal.measurement.h4_2;

import app.util3.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

import parcel.SafeParcelable;

/** Parcelable result holding a list of names and an account name. */
@SuppressWarnings("unused")
public final class NamesResult extends SafeParcelable implements l_2 {
  public static final Parcelable.Creator<NamesResult> CREATOR = new ParcelCreator(17);

  public final String accountName;
  public final List names;
  /** Constructor. */
  public NamesResult(String accountName, ArrayList names) {
    // The list is stored by reference, not copied, so later changes to it show in this result.
    this.names = names;
    this.accountName = accountName;
  }

  /**
   * Returns success if {@link #accountName} is not null, {@link Status#h} otherwise.
   */
  @Override
  public final Status d() {
    // The status depends only on accountName; names does not affect it.
    if (this.accountName != null) {
      return Status.e;
    }
    return Status.h;
  }

  /** Writes the fields as a safe parcel; a null list is skipped. */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int length = h4_2.A(20293, out);
    List names = this.names;
    // A null list writes no field 1 at all, so the reader sees that field as absent.
    if (names != null) {
      int length2 = h4_2.A(1, out);
      out.writeStringList(names);
      h4_2.C(length2, out);
    }
    // The account name is written as field 2 whether or not field 1 was written.
    h4_2.v(out, 2, this.accountName);
    h4_2.C(length, out);
  }
}
