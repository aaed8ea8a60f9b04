/*
 * Binder interface with a single call, deliver, that passes on a raw List.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface BatchListListener extends IInterface {

    void deliver(List list) throws RemoteException;

}
