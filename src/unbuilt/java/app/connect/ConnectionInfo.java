/*
 * Pairs a status code with a message, compares and hashes by them, formats them for logs, and
 * writes both as numbered parcel fields.
 */
package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;
import com.google.android.gms.internal.measurement.h4_2;
import parcel.SafeParcelable;
import app.util3.ParcelCreator;

public final class ConnectionInfo extends SafeParcelable {
  
  public final int statusCode;
  
  public final String statusMessage;

  public ConnectionInfo(int statusCode, String statusMessage) {
    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
  }

  public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ParcelCreator(7);

  @Override
  public final boolean equals(Object otherObject) {
    if (otherObject == this) {
      return true;
    }
    if (!(otherObject instanceof ConnectionInfo)) {
      return false;
    }
    ConnectionInfo connectionInfo = (ConnectionInfo) otherObject;
    // The codes are compared first, so the message comparison runs only when they match.
    return connectionInfo.statusCode == statusCode
        && Preconditions.equal(connectionInfo.statusMessage, statusMessage);
  }

  @Override
  public final int hashCode() {
    // Hashing only the code stays consistent with equals, since equal objects share their code;
    // infos differing only by message collide.
    return statusCode;
  }

  @Override
  public final String toString() {
    int i = statusCode;
    String str = statusMessage;
    // The starting size is only a hint; String.valueOf keeps a null message from throwing here,
    // and it appends as null.
    return new StringBuilder(String.valueOf(i).length() + 1 +
        String.valueOf(str).length()).append(i).append(StringDecoder.decrypt("vv1Qt")).append(str).toString();
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int start = h4_2.A(20293, out);
    h4_2.z(out, 1, 4);
    out.writeInt(statusCode);
    h4_2.v(out, 2, statusMessage);
    h4_2.C(start, out);
  }
}
