/*
 * Client-side binder proxy for IObjectWrapper that passes the binder, the descriptor and an int
 * straight to its superclass.
 */
package app.binder;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

public final class ObjectWrapperProxy extends x_2 implements IObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
