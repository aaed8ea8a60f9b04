/*
 * Wraps a remote binder and sends one blocking call that passes a callback stub and a
 * ServiceRequest to the service broker interface named in the token.
 */
package app.connect;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.util3.ParcelCreator;

public final class ServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * A 1 is written before the request, matching the AIDL convention that marks a non-null
     * parcelable. The flags value 0 makes transact wait for the reply.
     */
    public final void getService(ConnectionServiceStub connectionServiceStub, ServiceRequest connectionCallbacks) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(connectionServiceStub);
                data.writeInt(1);
                ParcelCreator.writeToParcel(connectionCallbacks, data, 0);
                this.remote.transact(46, data, reply, 0);
                // This rethrows any exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled even when the transaction or readException throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Any Throwable, including a checked RemoteException, leaves unchanged. The throw
            // keyword only satisfies the compiler, since sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
