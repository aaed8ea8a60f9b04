/*
 * Binder base for incoming calls. onTransact checks the code and then dispatches by variant,
 * either to a built-in handler for ServiceCallbackStub or to one of the hooks that subclasses
 * supply. Variant 0 handles only transaction code 2. That code delivers a Bundle, releases one
 * connection reference on the manager's handler thread and completes the caller's task with a
 * PendingIntentResult.
 */
package app.gms.service;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.tasks2.PendingIntentResult;
import app.tasks2.ServiceCallbackStub;

import formatting.StringFormatter;

import app.strings.StringDecoder;

public abstract class TaskServiceStub
  extends Binder
  implements IInterface
{
  public final int variant;

  /**
   * Leaves variant at 0 and attaches no interface descriptor.
   */
  public TaskServiceStub() {
    this.variant = 0;
  }

  public TaskServiceStub(String descriptor, int variant) {
    this.variant = variant;
    // Every variant attaches this object under the given descriptor, so queryLocalInterface in the
    // same process returns it directly.
    switch (variant) {
      case 0:
        attachInterface(this, descriptor);
        break;
      case 1:
        attachInterface(this, descriptor);
        break;
      case 2:
        attachInterface(this, descriptor);
        break;
      case 3:
        attachInterface(this, descriptor);
        break;
      case 4:
        attachInterface(this, descriptor);
        break;
      default:
        attachInterface(this, descriptor);
        break;
    }
  }

  public boolean onTransactDefault(int code, Parcel data, Parcel reply) {
    return false;
  }

  public abstract boolean onTransactWithData(int code, Parcel data, Parcel reply);

  public abstract boolean onTransactSimple(int code, Parcel data);

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above 0xFFFFFF lie outside the range for user calls and go to Binder's own handling
    // first. Codes in range must carry the interface token, or enforceInterface throws.
    if (code > 0xFFFFFF) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return switch (this.variant) {
      case 0 -> {
        final ServiceCallbackStub cb = (ServiceCallbackStub) this;
        if (code == 2) {
          Bundle resultBundle;
          // A nonzero int means a Bundle follows in the parcel; zero means no Bundle was written.
          if (data.readInt() != 0) {
            resultBundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
          } else {
            resultBundle = null;
          }
          // Leftover bytes after the Bundle mean more was written than this handler reads, so the
          // parcel is rejected.
          int remaining = data.dataAvail();
          if (remaining > 0) {
            throw new BadParcelableException(StringFormatter.format(remaining, StringDecoder.decrypt("vONE")));
          }

          // Stops tracking the source and posts a kind-0 DisconnectTask, which releases one
          // connection reference on the manager's handler thread.
          ServiceConnectionManager connHelper = cb.helper.manager;
          if (connHelper != null) {
            synchronized (connHelper.lock) {
              connHelper.pendingTasks.remove(cb.taskSource);
            }
            DisconnectTask disconnectTask = new DisconnectTask(connHelper, 0);
            connHelper.getHandler().post(disconnectTask);
          }

          cb.logger.info(StringDecoder.decrypt("vONq"));

          PendingIntent pendingIntent = (PendingIntent) resultBundle.get(StringDecoder.decrypt("vONR"));
          boolean flag = resultBundle.getBoolean(StringDecoder.decrypt("vONL"));

          PendingIntentResult res = new PendingIntentResult(pendingIntent, flag);
          // trySetResult leaves a source unchanged if it has already been failed, for example by
          // binder death.
          cb.taskSource.trySetResult(res);
          yield true;
        }
        // Any code other than 2 is reported as unhandled.
        yield false;
      }
      case 1 -> onTransactWithData(code, data, reply);
      // Variants 2, 4 and any unlisted value share the default hook, which answers false unless a
      // subclass overrides it.
      case 2 -> onTransactDefault(code, data, reply);
      case 3 -> onTransactSimple(code, data);
      case 4 -> onTransactDefault(code, data, reply);
      default -> onTransactDefault(code, data, reply);
    };
  }
}
