/*
 * Keeps the native layer's proxy in step with the system default proxy, applying it once at init
 * and again on every matching broadcast the registered receiver gets.
 */
package app.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import app.nativebridge.AppContext;
import app.nativebridge.NativeBridge;
import app.strings.StringDecoder;

/**
 * Tracks the system default proxy and forwards changes to the native bridge.
 */
public class ProxyMonitor {

    /**
     * Remembers whether a proxy was last sent, so clearProxy fires only on a transition from set
     * to unset.
     */
    private static String mLastProxy = null;

    private static void registerNetworkReceiver() {
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override public void onReceive(android.content.Context ctx, android.content.Intent i) {
                ProxyMonitor.applyProxy();
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder.decrypt("vwHO"));
        AppContext.get().registerReceiver(br, filter);
    }

    public static void init() {
        // Applies the current proxy before listening, so the native side has it even if no
        // broadcast arrives.
        applyProxy();
        registerNetworkReceiver();
    }

    public static void applyProxy() {
        String proxy = readDefaultProxy();
        if (proxy != null) {
            mLastProxy = proxy;
            NativeBridge.setProxy(proxy);
        } else {
            if (mLastProxy != null) {
                mLastProxy = null;
                NativeBridge.clearProxy();
            }
        }
    }

    private static String readDefaultProxy() {
        Context ctx = AppContext.get();
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(StringDecoder.decrypt("vwHQ"));
        // A missing service or no default proxy both count as no proxy.
        if (cm == null) {
            return null;
        }

        ProxyInfo pi = cm.getDefaultProxy();
        if (pi == null) {
            return null;
        }

        String host = pi.getHost();
        int port = pi.getPort();
        // Joins host and port with a decoded separator into one string for NativeBridge.setProxy.
        return host + StringDecoder.decrypt("vwHv") + port;
    }
}
