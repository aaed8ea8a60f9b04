/*
 * Runtime exception whose message appends the parcel's current read position and total data size
 * to the caller's text.
 */
package parcel;

import android.os.Parcel;

import app.strings.StringDecoder;

public final class ParcelException extends RuntimeException {

  public ParcelException(String str, Parcel parcel) {
    super(str + StringDecoder.decrypt("vveQ") + parcel.dataPosition() + StringDecoder.decrypt("vvev") + parcel.dataSize());
  }
}
