/*
 * Parcelable holder of a version code, a ConnectionResult and a ResolveAccountRequest.
 * writeToParcel writes them as a tagged parcel, and CREATOR, a ParcelCreator with index 18, builds
 * instances.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.util3.ParcelCreator;

import app.util3.ConnectionResult;

import app.connect.ResolveAccountRequest;

import parcel.SafeParcelable;

/**
 * Parcelable result holding a connection result and account resolution data.
 */
@SuppressWarnings("unused")
public final class RequestResult extends SafeParcelable {
  public static final Parcelable.Creator<RequestResult> CREATOR = new ParcelCreator(18);

  public final int versionCode;

  public final ConnectionResult connectionResult;

  public final ResolveAccountRequest options;

  /** Constructor. */
  public RequestResult(int versionCode, ConnectionResult connectionResult, ResolveAccountRequest options) {
    this.versionCode = versionCode;
    this.connectionResult = connectionResult;
    this.options = options;
  }

  /** Writes the fields as a safe parcel. */
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    // The value returned here goes back to h4_2.C after the last field, so every field write must
    // sit between those two calls.
    int length = h4_2.A(20293, out);
    // Field 1 is the version code, written as a raw int right after this call.
    h4_2.z(out, 1, 4);
    out.writeInt(this.versionCode);
    // Fields 2 and 3 pass the caller's flags through to the nested objects; changing an id or the
    // order changes the written layout.
    h4_2.u(out, 2, this.connectionResult, flags);
    h4_2.u(out, 3, this.options, flags);
    h4_2.C(length, out);
  }
}
