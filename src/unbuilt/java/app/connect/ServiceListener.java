/*
 * Bridges Android's service-binding callbacks to a GmsClient by posting messages on its handler. A
 * connect with a binder stores a broker proxy under serviceLock and posts message 7; a null binder
 * posts message 4, or 5 with a retry flag when the client is in state 3, with code 16. Disconnect
 * clears the broker and posts message 6.
 */
package app.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceListener implements ServiceConnection {
  public final GmsClient client;
  public final int clientId;

  public ServiceListener(GmsClient client, int clientId) {
    this.client = client;
    this.clientId = clientId;
  }

  @Override // Override ServiceConnection
  public final void onServiceConnected(ComponentName name, IBinder service) {
    GmsClient client2 = client;
    if (service == null) {
      int state_value;
      synchronized (client2.stateLock) {
        state_value = client.state;
      }
      // Example: client state 3 gives what 5 and sets retryOnConnect; any other state gives 4.
      int what = state_value == 3 ? 5 : 4;
      if (what == 5) {
        client2.retryOnConnect = true;
      }
      Handler handler3 = client2.handler;
      // arg1 is the client's current connection counter, not this listener's clientId.
      handler3.sendMessage(handler3.obtainMessage(what,
          client2.connectionCounter.get(), 16));
      return;
    }
    synchronized (client2.serviceLock) {
      IInterface queryLocalInterface = service
          .queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
      // Reuses the local ServiceBrokerProxy when the binder lives in this process, otherwise wraps
      // the remote binder.
      Object broker = (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBrokerProxy))
          ? new ServiceBrokerProxy(service) : (ServiceBrokerProxy) queryLocalInterface;
      client2.serviceBroker = (ServiceBrokerProxy) broker;
    }
    client2 = client;
    int clientId2 = clientId;

    // Sent with status 0 and no bundle; its isComplete reports SUCCESS to the result listener.
    ConnectionFailedCallback connectionFailedCallback = new ConnectionFailedCallback(
        client2, 0, null);
    Handler handler = client2.handler;
    handler.sendMessage(handler.obtainMessage(7, clientId2, -1,
        connectionFailedCallback));
  }

  @Override // Override ServiceConnection
  public final void onServiceDisconnected(ComponentName name) {
    GmsClient client2 = client;
    synchronized (client2.serviceLock) {
      client2.serviceBroker = (ServiceBrokerProxy) null;
    }
    client2 = client;
    int clientId2 = clientId;
    Handler handler = client2.handler;
    // Posted after the broker is cleared, so message 6 is handled with no broker set.
    handler.sendMessage(handler.obtainMessage(6, clientId2, 1));
  }
}
