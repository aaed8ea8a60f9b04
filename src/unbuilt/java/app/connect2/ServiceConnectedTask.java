/*
 * Runs once a binder to the service arrives. It stores the typed service interface on the manager,
 * links the manager's death recipient, clears the connecting flag and then runs every queued task
 * in insertion order.
 */
package app.connect2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

import app.connection.ServiceConnectionAdapter;

import app.strings.StringDecoder;

public final class ServiceConnectedTask extends TaskRunnable {
    public final IBinder binder;
    public final ServiceConnectionAdapter owner;

    public ServiceConnectedTask(ServiceConnectionAdapter serviceConnectionAdapter, IBinder iBinder) {
        super();
        this.binder = iBinder;
        this.owner = serviceConnectionAdapter;
    }

    @Override // app.connect2.TaskRunnable
    public final void execute() {
        ServiceConnectionManager serviceConnectionManager = (ServiceConnectionManager) this.owner.manager;
        // serviceConnector turns the raw binder into the service interface. After this,
        // connectOrQueue sees a non-null service and runs tasks directly instead of queueing them.
        serviceConnectionManager.service = (IInterface) serviceConnectionManager.serviceConnector.asInterface(this.binder);
        TagLogger tagLogger = serviceConnectionManager.logger;
        Object[] objArr = new Object[0];
        tagLogger.logInfo(StringDecoder.decrypt("v6ya"), objArr);
        try {
            // If linkToDeath fails, the error is only logged: the service is still kept and the
            // queued tasks still run.
            serviceConnectionManager.service.asBinder().linkToDeath(serviceConnectionManager.deathRecipient, 0);
        } catch (RemoteException e) {
            Object[] objArr2 = new Object[0];
            tagLogger.logError(e, StringDecoder.decrypt("v6yZ"), objArr2);
        }
        // connecting is cleared before the queue is drained, so a task that goes through
        // connectOrQueue while it runs is executed directly and is not re-queued.
        serviceConnectionManager.connecting = false;
        ArrayList arrayList = serviceConnectionManager.pending;
        // The size is read once before the loop, and the whole list is cleared once the loop ends.
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((Runnable) obj).run();
        }
        serviceConnectionManager.pending.clear();
    }
}
