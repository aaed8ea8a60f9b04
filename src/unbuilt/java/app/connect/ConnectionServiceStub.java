/*
 * Turns incoming binder transactions for one connection attempt into messages on the client's
 * handler. Codes 1 and 3 read a status code and a binder, wrap them in a ConnectedCallback, post
 * it as message 1 with the client id, then drop the client reference so any later call fails the
 * not-null check. Code 3 also stores the parsed response and may update the shared telemetry
 * config. Unknown codes return false without writing a reply.
 */
package app.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import app.strings.StringDecoder;
import ipc.ParcelUtil;
import app.gms.service.TaskServiceStub;

public final class ConnectionServiceStub extends TaskServiceStub {
  /**
   * Not final: set to null after the first connection reply, so this stub posts at most one
   * callback.
   */
  public GmsClient client;
  public final int clientId;

  public ConnectionServiceStub(GmsClient client, int clientId) {
    super(StringDecoder.decrypt("vv1W"), 2);
    this.client = client;
    this.clientId = clientId;
  }

  @Override
  public final boolean onTransactDefault(int whatToDo, Parcel data, Parcel reply) {
    switch(whatToDo) {
      case 1:
        int statusCode = data.readInt();
        IBinder binder = data.readStrongBinder();
        Bundle bundle = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
        ParcelUtil.finishRead(data);
        Preconditions.checkNotNullWithMessage(client, StringDecoder.decrypt("vv1QO"));
        ConnectedCallback callback = new ConnectedCallback(client, statusCode, binder, bundle);
        Handler handler = client.handler;
        // Posted rather than run here, so the callback runs on the handler's thread instead of the
        // binder thread.
        handler.sendMessage(handler.obtainMessage(1, clientId, -1, callback));
        client = null;
        break;
        
      case 2:
        // The status code and bundle are read only to consume the request; nothing reaches the
        // client.
        data.readInt();
        Bundle ignoredBundle = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
        ParcelUtil.finishRead(data);
        Exception e = new Exception();
        Log.wtf(StringDecoder.decrypt("vv1QQ"), StringDecoder.decrypt("vv1Qv"), e);
        break;
        
      case 3:
        int responseStatusCode = data.readInt();
        IBinder responseBinder = data.readStrongBinder();
        ConnectionResponse response = (ConnectionResponse)
            ParcelUtil.readParcelable(data, ConnectionResponse.CREATOR);
        ParcelUtil.finishRead(data);

        Preconditions.checkNotNullWithMessage(client, StringDecoder.decrypt("vv1j"));
        Preconditions.checkNotNull(response);
        client.response = response;
        // Only clients that report needing account info touch the shared config.
        if (client.needsAccountInfo()) {
          AccountInfo accountInfo = response.resolution;
          ForwardingCallbacks instance = ForwardingCallbacks.getInstance();
          // A missing resolution is treated the same as a missing config.
          TelemetryConfig telemetryConfig = (accountInfo == null) ? null : accountInfo.feature;
          // Keep the config with the higher level, or fall back to the default one.
          synchronized (instance) {
            if (telemetryConfig == null) {
              telemetryConfig = ForwardingCallbacks.defaultConfig;
              instance.target = telemetryConfig;
            } else {
              TelemetryConfig currentConfig = (TelemetryConfig) instance.target;
              // Example: target level 2 with incoming level 3 replaces it; incoming 2 or 1 keeps
              // the target. A null incoming config resets to the default even over a higher level.
              if (currentConfig == null || currentConfig.level < telemetryConfig.level) {
                instance.target = telemetryConfig;
              }
            }
          }
        }
        // The callback for code 3 takes the response's extras as its bundle, not a bundle read
        // from the parcel.
        Bundle extras = response.extras;
        Preconditions.checkNotNullWithMessage(client, StringDecoder.decrypt("vv1Q4"));
        ConnectedCallback connectedCallback =
            new ConnectedCallback(client, responseStatusCode, responseBinder, extras);
        Handler clientHandler = client.handler;
        clientHandler.sendMessage(clientHandler.obtainMessage(1, clientId, -1, connectedCallback));
        client = null;
        break;
        
      default:
        return false;
    }
    // Reached for codes 1 to 3; the default case returns before any reply is written.
    reply.writeNoException();
    return true;
  }
}
