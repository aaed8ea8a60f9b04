/*
 * Abstract binder stub that decodes incoming result transactions by their code. Codes 3, 4, 6, 7
 * and 9 have their typed arguments read and checked, but the values go nowhere. Code 8 reads a
 * RequestResult and hands it to deliverResult, which subclasses implement. Handled codes then
 * write a no-exception reply and return true, while any other code returns false without writing a
 * reply.
 */
package app.result;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.gms.service.TaskServiceStub;

import app.strings.StringDecoder;

import app.util3.ConnectionResult;

import support.ParcelHelper;

/**
 * Binder stub that dispatches incoming result callbacks.
 */
@SuppressWarnings("unused")
public abstract class ResultStub extends TaskServiceStub implements ResultCallback {
  /** Constructor. */
  public ResultStub() {
    // Passes a decoded descriptor and 1 to the superclass.
    super(StringDecoder.decrypt("v2L3"), 1);
  }

  /** Reads the transaction's arguments by code; only code 8 is delivered. */
  @Override
  public final boolean onTransactWithData(int code, Parcel stream, Parcel record) {
    // Each case reads its arguments in the order they were written, then calls enforceNoDataAvail
    // on the stream.
    switch (code) {
      case 3:
        ParcelHelper.createTypedObject(stream, ConnectionResult.CREATOR);
        ParcelHelper.createTypedObject(stream, ResolutionResult.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        break;
      case 4:
        ParcelHelper.createTypedObject(stream, Status.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        break;
      case 6:
        ParcelHelper.createTypedObject(stream, Status.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        break;
      case 7:
        ParcelHelper.createTypedObject(stream, Status.CREATOR);
        ParcelHelper.createTypedObject(stream, GoogleSignInAccount.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        break;
      case 8:
        RequestResult requestResult =
            (RequestResult) ParcelHelper.createTypedObject(stream, RequestResult.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        // The callback runs before the reply is written, so an exception thrown here skips
        // writeNoException.
        deliverResult(requestResult);
        break;
      case 9:
        ParcelHelper.createTypedObject(stream, NamesResult.CREATOR);
        ParcelHelper.enforceNoDataAvail(stream);
        break;
      default:
        // Unknown codes leave the reply parcel untouched.
        return false;
    }
    record.writeNoException();
    return true;
  }
}
