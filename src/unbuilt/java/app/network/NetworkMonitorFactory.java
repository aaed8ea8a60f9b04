/*
 * Builds its delegate's q0_2 and wraps it in a NetworkMonitor using the context field. That field
 * must be set before f() for connectivity to be watched; a null context yields a monitor that only
 * forwards. t() returns the wrapped delegate.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import dh.d_2;
import dh.q0_2;
import dh.r0_2;
import dh.v_2;

import gh.f_2;
import gh.g_2;

import app.strings.StringDecoder;

// Delegating v_2 that wraps what the delegate builds in a NetworkMonitor.
public final class NetworkMonitorFactory extends v_2 {
    public final f_2 delegateFactory;
    public Context context;

    public NetworkMonitorFactory(f_2 delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public final q0_2 f() {
        return new NetworkMonitor(delegateFactory.f(), context);
    }

    static {
        // Class setup checks that g_2 is an r0_2 and creates one through its no-argument
        // constructor, discarding it; either failure is logged and class loading continues.
        String TAG = StringDecoder.decrypt("vQMQ");
        try {
            Class<?> cls = g_2.class.asSubclass(r0_2.class);
            try {
                r0_2 ignored = (r0_2) cls.getConstructor().newInstance();
            } catch (Exception ex) {
                Log.w(TAG, StringDecoder.decrypt("vQMv"), ex);
            }
        } catch (ClassCastException ex) {
            Log.w(TAG, StringDecoder.decrypt("vQMO"), ex);
        }
    }

    @Override
    public final d_2 t() {
        return delegateFactory;
    }
}
