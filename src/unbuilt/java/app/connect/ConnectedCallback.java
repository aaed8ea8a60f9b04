/*
 * Runs once the service hands back a binder. isComplete matches the binder's interface descriptor
 * against the client's expected one, builds the service interface, moves the client's state, then
 * clears the pending connection and fires onConnected. deliverResult covers failure by notifying
 * the failed listener and recording the error code and time. All shared state lives in the
 * GmsClient fields.
 */
package app.connect;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import app.strings.StringDecoder;
import app.util3.ConnectionResult;

/**
 * Checks the binder received from the service and reports the outcome to the client.
 */
public final class ConnectedCallback extends ClientRequest {
  public final GmsClient client2;
  public final IBinder binder;

  public ConnectedCallback(GmsClient client, int statusCode, IBinder binder,  Bundle bundle) {
    super(client,  statusCode,  bundle);
    // Kept as a GmsClient so both methods can reach its fields directly.
    this.client2 = client;
    this.binder = binder;
  }

  @Override
  public final boolean isComplete() {
    String decryped_TAG = StringDecoder.decrypt("vv1O");
    IBinder binder = this.binder;
    String interfaceDescriptor;
    try {
      Preconditions.checkNotNull(binder);
      interfaceDescriptor = binder.getInterfaceDescriptor();
    } catch (RemoteException remoteException) {
      Log.w(decryped_TAG, StringDecoder.decrypt("vv1K"));
      return false;
    }
    GmsClient client2 = this.client2;

    // equals is called on the client's descriptor, so a null descriptor from the binder simply
    // fails the match.
    if (!client2.getServiceDescriptor().equals(interfaceDescriptor)) {
      String messageStart = StringDecoder.decrypt("vv16");
      String messageMiddle = StringDecoder.decrypt("vv1t");
      String getServiceDescriptor = client2.getServiceDescriptor();
      // The builder's starting size is only a hint, so the message is complete whatever the
      // decoded parts' lengths.
      Log.w(decryped_TAG, new StringBuilder(getServiceDescriptor.length() + 34 +
          String.valueOf(interfaceDescriptor).length()).append(messageStart).append(getServiceDescriptor)
          .append(messageMiddle).append(interfaceDescriptor).toString());
      return false;
    }
    IInterface createServiceInterface = client2.createServiceInterface(binder);
    // The move to state 4 is tried from state 2, then from state 3; if neither applies or no
    // interface was built, false is returned and the pending connection stays set.
    if (createServiceInterface == null ||
        !(client2.transitionTo(2, 4, createServiceInterface) || client2
            .transitionTo(3, 4, createServiceInterface))) {
      return false;
    }
    // Cleared only after a successful transition.
    client2.pendingConnection = null;
    ConnectionCallbacks callbacks = client2.callbacks;
    if (callbacks != null) {
      callbacks.onConnected();
    }
    return true;
  }

  @Override
  public final void deliverResult(ConnectionResult result) {
    ConnectionFailedListener connectionFailedListener = client2.failedListener;
    if (connectionFailedListener != null) {
      connectionFailedListener.onConnectionFailed(result);
    }
    // The code and current wall-clock time are stored even when no listener is registered.
    client2.lastErrorCode = result.errorCode;
    client2.lastFailureTime = System.currentTimeMillis();
  }
}
