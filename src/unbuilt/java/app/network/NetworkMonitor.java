/*
 * Wraps a q0_2, forwarding n, t, u, v and w straight to the delegate, and watches connectivity
 * from construction until x or y is called. With a Context it registers a default network
 * callback, or a NetworkReceiver when no ConnectivityManager is returned. The Runnable kept in
 * unregisterCallback is what x and y run; between them they run it at most once, under lock, clear
 * it, then forward to the delegate.
 */
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import app.constants.NetworkStateCallback;

import dh.c1_2;
import dh.e_2;
import dh.l_2;
import dh.q0_2;

import java.util.concurrent.TimeUnit;

import app.task.BaseTask;

import app.strings.StringDecoder;

// Delegating q0_2 that watches network connectivity while it is open.
public final class NetworkMonitor extends q0_2 {

    public final q0_2 delegate;
    public final Context context;
    public final ConnectivityManager connectivityManager;

    /**
     * Guards unregisterCallback in x and y so two callers cannot both run it.
     */
    public final Object lock = new Object();
    /**
     * Null when nothing was registered, or after x or y has run it.
     */
    public Runnable unregisterCallback;

    public NetworkMonitor(q0_2 delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        // With a null context nothing is registered, so x and y only forward.
        if (context != null) {
            // May be null; registerNetworkCallback then takes the broadcast receiver path.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt("vQMt"));
            this.connectivityManager = manager;
            // A SecurityException from registration is logged and the monitor keeps working as a
            // plain delegate; unregisterCallback stays null because both assignments come after
            // the register calls.
            try {
                registerNetworkCallback();
            } catch (SecurityException secex) {
                 Log.w(StringDecoder.decrypt("vQMK"), StringDecoder.decrypt("vQM2"), secex);
            }
        } else {
            this.connectivityManager = null;
        }
    }

    @Override
    public final e_2 n(c1_2 node, dh.c_2 context) {
        return delegate.n(node, context);
    }

    @Override
    public final boolean t(long timeoutMs) throws InterruptedException {
        TimeUnit unit = TimeUnit.SECONDS;
        // The timeout value is passed through unchanged.
        return delegate.t(timeoutMs);
    }

    @Override
    public final void u() {
        delegate.u();
    }

    @Override
    public final l_2 v() {
        return delegate.v();
    }

    @Override
    public final void w(l_2 callback, BaseTask task) {
        delegate.w(callback, task);
    }

    @Override
    public final q0_2 x() {
        synchronized (lock) {
            if (unregisterCallback != null) {
                Runnable runnable = unregisterCallback;
                // Runs before clearing, so if run throws, the field keeps the runnable and
                // delegate.x is not reached.
                runnable.run();
                unregisterCallback = null;
            }
        }
        // The delegate is called outside the lock.
        return delegate.x();
    }

    @Override
    public final q0_2 y() {
        synchronized (lock) {
            if (unregisterCallback != null) {
                Runnable runnable = unregisterCallback;
                runnable.run();
                unregisterCallback = null;
            }
        }
        return delegate.y();
    }

    public final void registerNetworkCallback() {
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            // Listen through a default network callback
            NetworkStateCallback callback = new NetworkStateCallback(this, 1);
            // Registering first means a throw here leaves unregisterCallback unset.
            manager.registerDefaultNetworkCallback(callback);
            unregisterCallback = new androidx.core.app.c_2(9, this, callback, false);
        } else {
            // Without a ConnectivityManager, listen through a broadcast receiver
            NetworkReceiver receiver = new NetworkReceiver(this, 0);
            IntentFilter filter = new IntentFilter(StringDecoder.decrypt("vQMw"));
            context.registerReceiver(receiver, filter);
            unregisterCallback = new androidx.core.app.c_2(10, this, receiver, false);
        }
    }

}
