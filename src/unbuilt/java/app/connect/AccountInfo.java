/*
 * Holds a telemetry config, two flags, a version and two int arrays, and writes them to a Parcel
 * as numbered fields. writeToParcel opens with h4_2.A, writes fields 1 to 6 in order, skips any
 * null array, and passes the start value back to h4_2.C at the end.
 */
package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;
import parcel.SafeParcelable;
import app.util3.ParcelCreator;

public final class AccountInfo extends SafeParcelable {
  public final TelemetryConfig feature;
  public final int[] scopes;
  public final int version;
  
  public final int[] extraScopes;

  public final boolean hasTrustedFlag;
  public final boolean hasAccountFlag;
  

  public AccountInfo(TelemetryConfig telemetryConfig, boolean hasTrustedFlag, boolean hasAccountFlag,
      int[] scopes, int version, int[] extraScopes) {
    this.feature = telemetryConfig;
    this.hasTrustedFlag = hasTrustedFlag;
    this.hasAccountFlag = hasAccountFlag;
    this.scopes = scopes;
    this.version = version;
    this.extraScopes = extraScopes;
  }

  public static final Parcelable.Creator<AccountInfo> CREATOR = new ParcelCreator(14);

  @Override // Override SafeParcelable
  public final void writeToParcel(Parcel out, int flags) {
    // The value returned here is handed to C after the last field, so every write below must stay
    // between these two calls.
    int start = h4_2.A(20293, out);
    h4_2.u(out, 1, feature,
        flags);
    // Booleans go out as ints, 1 for true and 0 for false, each after a call carrying its field
    // number.
    h4_2.z(out, 2, 4);
    out.writeInt(this.hasTrustedFlag ? 1 : 0);
    h4_2.z(out, 3, 4);
    out.writeInt(this.hasAccountFlag ? 1 : 0);
    int[] scopes = this.scopes;
    // A null array writes nothing for field 4, not even its opening call, so the parcel holds no
    // entry for that field.
    if (scopes != null) {
      int start2 = h4_2.A(4, out);
      out.writeIntArray(scopes);
      h4_2.C(start2, out);
    }
    h4_2.z(out, 5, 4);
    out.writeInt(this.version);
    int[] extraScopes = this.extraScopes;
    // Same rule as field 4: a null extraScopes leaves field 6 out entirely.
    if (extraScopes != null) {
      int start3 = h4_2.A(6, out);
      out.writeIntArray(extraScopes);
      h4_2.C(start3, out);
    }
    h4_2.C(start, out);
  }
}
