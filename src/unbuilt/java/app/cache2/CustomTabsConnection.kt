/*
 * Keeps one bind to a service for a fixed package, and keeps the session obtained once the service
 * connects. bind stores the context only when the bind succeeds, and the connect callback fills
 * session. unbind or a disconnect clears the flags. unbind goes through the stored context, so it
 * releases only a bind that succeeded.
 */
package app.cache2

import android.content.ComponentName
import android.content.Context
import android.os.RemoteException

import io.flutter.Log

import app.strings.StringDecoder

import b.b_2

import t.g_2
import t.k
import t.n_2

class CustomTabsConnection(val packageName: String) : k() {
    var context: Context? = null
    var bound = false
    var session: n_2? = null

    fun bind(context: Context): Boolean {
        // A repeat call returns true without binding again.
        if (bound) {
            Log.d(
                TAG,
                "$LOG_PREFIX$packageName" + StringDecoder.decrypt("vOf6")
            )
            return true
        }
        try {
            // A SecurityException lands in the catch and reports false; any other exception
            // propagates to the caller.
            val success = g_2.a(context, packageName, this)
            Log.d(
                TAG,
                LOG_PREFIX + packageName + ") bound: " + success
            )
            if (success) {
                this.context = context
            }
            bound = success
        } catch (e: SecurityException) {
            bound = false
        }
        return bound
    }

    fun unbind() {
        context?.unbindService(this)
        context = null
        session = null
        bound = false
        Log.d(
            StringDecoder.decrypt("vOf2"),
            StringDecoder.decrypt("vOft") + packageName + StringDecoder.decrypt("vOfK")
        )
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: g_2) {
        var warmedUp = false
        try {
            // If this call throws RemoteException, warmedUp stays false and the session is still
            // requested.
            warmedUp = (client.a as b_2).N()
        } catch (ignored: RemoteException) {
            // Ignored
        }
        Log.d(
            StringDecoder.decrypt("vOfV"),
            StringDecoder.decrypt("vOf3") + name.packageName + StringDecoder.decrypt("vOfF") + warmedUp
        )
        session = client.c(null)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // context is kept here, so a later unbind still calls unbindService.
        session = null
        bound = false
        Log.d(
            StringDecoder.decrypt("vOfi"),
            StringDecoder.decrypt("vOfx") + packageName + StringDecoder.decrypt("vOfp")
        )
    }

    companion object {
        private val LOG_PREFIX = StringDecoder.decrypt("vOfv")
        private val TAG = StringDecoder.decrypt("vOfO")
    }
}
