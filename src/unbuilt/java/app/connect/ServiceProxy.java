/*
 * Binder proxy that passes the binder, an interface descriptor and a code to its base class and
 * exposes the result as a ServiceContract.
 */
package app.connect;

import android.os.IBinder;

public final class ServiceProxy extends com.google.android.gms.internal.measurement.x_2 implements ServiceContract {
    public ServiceProxy(IBinder iBinder, String descriptor, int code) {

        super(iBinder, descriptor, code);
    }
}
