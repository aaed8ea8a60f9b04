package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l_2;
import com.google.android.gms.internal.measurement.h4_2;

import app.util3.ParcelCreator;

import parcel.SafeParcelable;

/** Parcelable result holding a status code and an optional resolution intent. */
@SuppressWarnings("unused")
public final class ResolutionResult extends SafeParcelable implements l_2 {
  public static final Parcelable.Creator<ResolutionResult> CREATOR = new ParcelCreator(16);

  public final int statusCode;

  public final Intent resolution;

  public final int versionCode;

  /** Constructor. */
  public ResolutionResult(int versionCode, int statusCode, Intent resolution) {
    this.versionCode = versionCode;
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  /** Returns success when the status code is zero. */
  @Override
  public final Status d() {
    // Only zero counts as success; any other code, negative ones included, maps to Status.h.
    if (this.statusCode == 0) {
      return Status.e;
    }
    return Status.h;
  }

  /** Writes the fields as a safe parcel. */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // Field ids 1 to 3 and their order form the wire layout; the reader must use the same ids.
    int length = h4_2.A(20293, out);
    h4_2.z(out, 1, 4);
    out.writeInt(this.versionCode);
    h4_2.z(out, 2, 4);
    out.writeInt(this.statusCode);
    // A null resolution intent is passed through as is; the status does not depend on it.
    h4_2.u(out, 3, this.resolution, flags);
    h4_2.C(length, out);
  }
}
