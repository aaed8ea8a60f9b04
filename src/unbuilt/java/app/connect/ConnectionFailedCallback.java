/*
 * Reports a binding outcome to the client's result listener: isComplete passes SUCCESS, while
 * deliverResult passes the given result and records its error code and time on the client.
 */
package app.connect;

import android.os.Bundle;
import app.util3.ConnectionResult;

public final class ConnectionFailedCallback extends ClientRequest {
  public final GmsClient client3;

  public ConnectionFailedCallback(GmsClient client, int statusCode, Bundle bundle) {
    super(client, statusCode, bundle);
    this.client3 = client;
  }

  @Override
  public final boolean isComplete() {
    client3.resultListener.onResult(ConnectionResult.SUCCESS);
    return true;
  }

  @Override
  public final void deliverResult(ConnectionResult result) {
    GmsClient client3 = this.client3;
    client3.resultListener.onResult(result);
    client3.lastErrorCode = result.errorCode;
    client3.lastFailureTime = System.currentTimeMillis();
  }
}
