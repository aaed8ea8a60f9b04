/*
 * Binder proxy for the callback interface; the constructor passes binder, name and id to its
 * superclass unchanged.
 */
package app.location;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

public final class CallbackProxy extends x_2 implements CallbackInterface {

    public CallbackProxy(IBinder binder, String name, int id) {
        super(binder, name, id);
    }
}
