/*
 * Binder proxy for the service interface; the constructor passes binder, name and id to its
 * superclass unchanged.
 */
package app.location;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

public final class ServiceProxy extends x_2 implements ServiceInterface {

    public ServiceProxy(IBinder binder, String name, int id) {
        super(binder, name, id);
    }
}
